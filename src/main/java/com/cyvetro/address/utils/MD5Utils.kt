package com.cyvetro.address.utils

import java.util.SortedMap

object MD5Utils {

    /** The same entries, ordered by key. */
    fun <V> sortMap(map: Map<String, V>): SortedMap<String, V> = map.toSortedMap()
}
