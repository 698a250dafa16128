// A stand-in for BaseRecyclerViewAdapterHelper 3.x (LoadMoreModule), written from this app's calls:
// the adapters only implement it as a marker.
package com.chad.library.adapter.base.module

interface LoadMoreModule
