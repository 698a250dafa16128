/*
 * Twelve public String fields and no logic; even amounts such as benefit_amount are text, and any
 * field nothing sets stays null.
 */
package com.cyvetro.address.bean;

/** Reply of requestConfig: a merchant config. */
public class ConfigBean {
    public String mer_app_id;
    public String openid;
    public String buyer_id;
    public String wx_app_id;
    public String gh_ori_id;
    public String path_url;
    public String miniProgramType;
    public String accsplit_flag;
    public String jump_scheme;
    public String activity_no;
    public String benefit_amount;
    public String signKey;
}
