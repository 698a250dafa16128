// A stand-in for Sand's pay SDK (com.pay.paytypelibrary.OrderInfo), written from this app's calls:
// the order a cashier hands back in the "orderInfo" extra. The stand-in cashier never makes one.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private final String tokenId;
    private final String tradeNo;
    private final String sandTn;
    private final String tradeUrl;
    private final String wxAppId;
    private final String ghOriId;
    private final String pathUrl;
    private final String miniProgramType;

    public OrderInfo(String tokenId, String tradeNo, String sandTn, String tradeUrl,
                     String wxAppId, String ghOriId, String pathUrl, String miniProgramType) {
        this.tokenId = tokenId;
        this.tradeNo = tradeNo;
        this.sandTn = sandTn;
        this.tradeUrl = tradeUrl;
        this.wxAppId = wxAppId;
        this.ghOriId = ghOriId;
        this.pathUrl = pathUrl;
        this.miniProgramType = miniProgramType;
    }

    public String getTokenId() { return tokenId; }
    public String getTradeNo() { return tradeNo; }
    public String getSandTn() { return sandTn; }
    public String getTradeUrl() { return tradeUrl; }
    public String getWxAppId() { return wxAppId; }
    public String getGhOriId() { return ghOriId; }
    public String getPathUrl() { return pathUrl; }
    public String getMiniProgramType() { return miniProgramType; }
}
