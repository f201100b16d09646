/*
 * Holds the app's shared network settings as static fields: the API host, session values with
 * their defaults, page links and server endpoint paths. Most paths are relative and must be joined
 * to httpHost, as ProcessGetSmsValidate does with sendPhoneCode. A few final constants already
 * include the host. Most fields are non-final, so any code can reassign them at run time, and
 * every later reader sees the new value.
 */
package com.synebex.http;

public class HttpConfig {
    /**
     * A later change to httpHost reaches only URLs built after the change. The final constants
     * that already include it (repwd, HOUSE_*, URL_AREA_*, chat_*) were fixed when the class was
     * initialised and keep the first value.
     */
    public static String httpHost = "http://api.homelife.example";
    /**
     * userId and user_id are separate fields with the same default, so setting one leaves the
     * other unchanged.
     */
    public static String userId = "1";
    public static String districtId = "1";
    public static String plateId = "6";
    public static String districtName = "示例小区";
    public static String name = "请登录";
    public static String balance = "0.00";
    public static String remark = "1单元101";
    public static String adressnum = "0";
    public static String sex = "1";
    public static String mobile = "0000-0000000";
    public static String avatar = "1";
    public static String user_id ="1";
    public static String integral ="0";
    public static boolean is_authentication=false;
    public static boolean is_login=false;
    public static String  sellerId="0";
    /**
     * Like the other session values, the page size is kept as a string, not an int.
     */
    public static String pageSize = "20";
    /**
     * APIForComment sends userId and token from here, and ProcessGetSmsValidate sends token.
     * HttpClient.Post_Call instead reads both from SharedPreferences, so the two sources can hold
     * different values.
     */
    public static String token = "abc";
    public static String appid = "YOUR_WECHAT_APP_ID";
    /**
     * The values of these two fields equal their names.
     */
    public static String  unreadordermsg = "unreadordermsg"; 
    public static String  unreadsystemmsg = "unreadsystemmsg";
    /**
     * These page links are full URLs on another host and are not joined to httpHost.
     */
    public static String aboutus= "http://wap.neighborhood.example/More/aboutus";
    public static String help= "http://wap.neighborhood.example/More/help";
    public static String staffdisclaimer= "http://wap.neighborhood.example/More/staffdisclaimer";
    public static String jifenguiz= "http://wap.neighborhood.example/More/detail?code=10";
    public static String instructions = "http://wap.neighborhood.example/More/instructions";
    //登录
    public static String login = "/buyer/v2/user.login";

    //退出
    public static String logout = "/logout";

    //注册图形验证
    public static String imgverify = "http://app.dev.neighborhood.example/imgverify?token=YOUR_IMGVERIFY_TOKEN&time=";

    //应用启动配置信息
    public static String config_index = "/buyer/v2/config.index";

    //注册
    public static String register = "/buyer/v2/user.reg";
    /**
     * Same path as user_mobileverify; changing one does not change the other.
     */
    public static String sendPhoneCode = "/buyer/v2/user.mobileverify";   

    /**
     * These chat and group paths carry no /buyer/v2 prefix, unlike most paths here.
     */
    public static String getFriendList = "/get_friend";

    public static String searchUser = "/seach_user";

    //request_friend
    public static String requestFriend = "/request_friend";

    //delete_friend
    public static String deleteFriend = "/delete_friend";

    //融云获取token
    public static String getRongcloudToken = "/get_rongcloudToken";

    public static String messagePublish = "/messagePublish";

    //process_request_friend
    public static String processRequestFriend = "/process_request_friend";

    //get_my_group
    public static String getMyGroup = "/get_my_group";

    //get_group
    public static String getMemberInfoGroup = "/get_group";

    //quit_group
    public static String quitGroup = "/quit_group";

    //create_group_remote
    public static String createGroupRemote = "/create_group_remote";
    //batch_group_remote
    public static String batchGroupRemote = "/batch_group_remote";
    /*
     * 
     * 服务报修	Property.createrepair
    报修记录	Property.repair
     * 
     */
    public static String saveComRepair  = "/buyer/v2/Property.createrepair"; 
    public static String repair = "/buyer/v2/Property.repair";
    //生活圈
    public static String lifecircleedit = "/buyer/v2/forumposts.edit";
    /**
     * lifecirclelieb, indexlist and forumposts hold the same path, and so do lifecircleedit and
     * llydetail. Only the final ones cannot be reassigned.
     */
    public static final String lifecirclelieb = "/buyer/v2/forumposts.lists";
    /**
     * This path ends in '?', as do my_dynamic_delete, my_favorites_collect and
     * my_favorites_delete, so a query string can follow it directly.
     */
    public static String joinlists="/buyer/v2/forumposts.joinlists?";
    public static String llydetail="/buyer/v2/forumposts.edit";
    public static String praise="/buyer/v2/forumposts.praise";
    public static String uploadMedia = "/buyer/v2/House.uploadMedia";
    /**
     * uploadimg and upload hold the same path.
     */
    public static String uploadimg = "/buyer/v2/Config.upload";
    public static String reply = "/buyer/v2/forumposts.reply";
    public static String comment = "/buyer/v2/forumposts.comment";
    /**
     * The prefix here is capitalised ("/Buyer/V2"), unlike most paths, and it is stored exactly as
     * written.
     */
    public static String joinadd = "/Buyer/V2/forumposts.joinAdd";
    public static String joinCancel = "/buyer/v2/forumposts.joinCancel";


    //地址列表
    public static String my_adress = "/buyer/v2/user.address.lists";
    //动态列表
    public static String my_dynamic_delete = "/buyer/v2/forumposts.delete?";
    /**
     * my_dynamic_cancel is my_dynamic_delete without the trailing '?'.
     */
    public static String my_dynamic_cancel = "/buyer/v2/forumposts.delete";
    public static String my_dynamic_myjoinlists = "/buyer/v2/forumposts.myjoinlists";
    /**
     * These two hold the same paths as orderbuy_lists and ordersell_lists further down.
     */
    public static String userorderlists="/Buyer/V2/forumorder.userorderlists";
    public static String sellerorderlists="/Buyer/V2/forumorder.sellerorderlists";
    //收藏列表
    public static String my_favorites_collect="/buyer/V2/collect.lists?";
    public static String my_favorites_delete="/buyer/V2/collect.delete?";

    /*
     * 红包
     */
    public static String my_bonus_list= "/buyer/v2/user.Promotion.myList";
    /**
     * The /Sellerweb/v1 paths use a different prefix from the buyer ones. my_bonus_list_send and
     * Promotion_lists hold the same path, and so do my_bonus_list and user_Promotion_myList.
     */
    public static String my_bonus_list_send= "/Sellerweb/v1/Promotion.lists";
    public static String my_bonus_stop= "/Sellerweb/v1/Promotion.updatestatus";
    public static String my_bonus_save= "/Sellerweb/v1/Promotion.save";
    public static String my_bonus_upadte= "/Sellerweb/v1/Promotion.update";
    public static String my_bonus_send= "/Sellerweb/v1/Promotion.send";

    //地址添加
    public static String my_createadress="/buyer/v2/user.address.create";
    //设置为默认地址
    public static String my_setdefault="/buyer/v2/user.address.setdefault";
    //删除地址
    public static String my_deleadress="/buyer/v2/user.address.delete";

    //用户详情
    public  static  String user_userinfo = "/buyer/v2/user.userinfo";

    //我的余额
    public static String my_balance="/buyer/v2/user.balance";
    //余额详情
    public static String my_getbalance="/buyer/v2/user.getbalance";

    public static String forumorder_payorder="/buyer/v2/forumorder.payorder";
    public static String user_checkpaypwd="/buyer/v2/user.checkpaypwd";
    public static String user_charge="/buyer/v2/user.charge";
    public static String user_Promotion_getMyPromotion="/buyer/v2/user.Promotion.getMyPromotion";
    public static String forumorder_create="/buyer/v2/forumorder.create";
    public static String user_Promotion_lists="/buyer/v2/user.Promotion.lists";
    public static String user_Promotion_receive="/buyer/v2/user.Promotion.receive";
    public static String user_Promotion_myList="/buyer/v2/user.Promotion.myList";

    // 畅聊轮播列表
    public static String ChatTopic_BannerList="/buyer/v2/ChatTopic.BannerList";

    public static String Promotion_lists="/Sellerweb/v1/Promotion.lists";

    //1.我的积分
    public static String user_integral = "/buyer/v2/user.integral"; 
    //2.修改个人资料
    public static String info_update = "/buyer/v2/user.info.update"; 
    //3.资料详情	
    public static String user_detail = "/buyer/v2/user.detail";
    //4.收藏商/家	
    public static String collect_create = "/buyer/v2/collect.create";
    //5.收藏列表	
    public static String collect_lists = "/buyer/v2/collect.lists";
    //6.用户类型(0:商家,1:中介)注册seller	    
    public static String seller_reg = "/buyer/v2/seller.reg";
    //7.用户订单列表
    public static String order_lists = "/buyer/v2/order.lists";
    public static String orderbuy_lists = "/Buyer/V2/forumorder.userorderlists";
    public static String ordersell_lists = "/Buyer/V2/forumorder.sellerorderlists";
    public static String myorder_detail = "/Buyer/V2/forumorder.orderdetail";
    public static String order_confirm = "/buyer/v2/forumorder.confirm";
    public static String order_refund = "/buyer/v2/forumorder.refund";
    public static String order_agree = "/buyer/v2/forumorder.dispose";
    public static String order_publish = "/buyer/v2/forumorder.resubmit";
    //8.取消订单	
    public static String order_cancel = "/buyer/v2/order.cancel";
    //9.评价保存	
    public static String rate_order_create = "/buyer/v2/rate.order.create";
    //10.订单详情	
    public static String order_detail = "/buyer/v2/order.detail";
    //11.获取银行列表	
    public static String User_getbanklist = "/buyer/v2/User.getbanklist";
    //12.获取详情	
    public static String user_getbankinfo = "/buyer/v2/user.getbankinfo";
    //13.提现	
    public static String user_withdraw = "/buyer/v2/user.withdraw";
    //14.获取城市	
    public static String district_getRegion = "/buyer/v2/district.getRegion";
    //15.获取银行信息(银行类型、城市)
    public static String user_getbanktypelist = "/buyer/v2/user.getbanktypelist";
    //16.保存银行卡信息	
    public static String user_bankupdate = "/buyer/v2/user.bankupdate";
    //18.删除银行卡	
    public static String user_bankdelete = "/buyer/v2/user.bankdelete";
    //19.修改密码	
    public static String user_renewpwd = "/buyer/v2/user.renewpwd";
    //21.支付密码	
    public static String user_repaypwd = "/buyer/v2/user.repaypwd";
    //22.实名认证/验证查询	
    public static String user_info_verifymobile = "/buyer/v2/user.info.verifymobile";
    //23.意见反馈	
    public static String Feedback_create = "/buyer/v2/Feedback.create";
    public static String user_mobileverify = "/buyer/v2/user.mobileverify";
    public static String upload = "/buyer/v2/Config.upload";
    public static String forumposts_save = "/buyer/v2/forumposts.save";
    public static String share = "/buyer/v2/forumposts.share";
    public static String sign = "/buyer/v2/user.signin";
    /**
     * Same path as config_index.
     */
    public static String index = "/buyer/v2/config.index";
    public static String indexlist = "/buyer/v2/forumposts.lists";
    public static String quit_login ="/buyer/v2/user.logout";
    public static String my_neig = "/buyer/v2/District.lists";
    public static String delete_neig = "/buyer/v2/District.delete";

    /**
     * repwd is final and built from httpHost at class initialisation, so it is already a full URL.
     * Prefixing it with httpHost again would double the host.
     */
    public static final String repwd = httpHost + "/buyer/v2/user.repwd";

    public static String messagelist = "/buyer/v2/forummessage.msgLists";
    public static String messageorderlist = "/buyer/v2/msg.getdata";
    public static String readmessage = "/buyer/v2/forummessage.readMsg";
    public static String readordermessage = "/buyer/v2/msg.read";
    //个人中心服务指南
    public static String banshizn = "/Buyer/V1/WorkGuide.lists";

    //选择小区
    public static String chioce_neig = "/buyer/v2/District.getlist";

    //社区搜索地址
    public static final String sercherserchDistrict = "/buyer/v2/District.serchDistrict";

    /**
     * Same path as chioce_neig.
     */
    public static final String District_getlist ="/buyer/v2/District.getlist";
    public static final String villagesauth = "/buyer/v2/District.villagesauth";

    //社区获取楼号
    public static final String getbuildinglist = "/buyer/v2/district.getbuildinglist";

    //社区获取室号
    public static final String getroomlist = "/buyer/v2/district.getroomlist";


    //房源列表页
    public final static String HOUSE_RENTAL_LIST = httpHost + "/buyer/v2/House.infoList";

    //房源详情页
    public final static String HOUSE_RENTAL_DETAIL = httpHost + "/buyer/v2/House.info";

    //房源搜索关键词
    public final static String HOUSE_SEARCH_WORD = httpHost + "/buyer/v2/House.sercheWords";

    //房源搜索选项
    public static final String HOUSE_SEARCH_CONDITION = httpHost + "/buyer/v2/House.searchCondtion";

  /*
  * 商家列表
  * */
    public static final String URL_AREA_LIST_SERVICE=httpHost+"/buyer/v2/YellowPage.lists";
    /**
     * URL_AREA_ADVICE_SERVICE and URL_AREA_ADVICE_SHOP hold the same full URL.
     */
    public static final String URL_AREA_ADVICE_SERVICE=httpHost+"/buyer/v2/config.seller";

    public static final String URL_AREA_LIST_SHOP=httpHost+"/buyer/v2/seller.lists";
    public static final String URL_AREA_ADVICE_SHOP=httpHost+"/buyer/v2/config.seller";


    /**
     * chat_banners differs from ChatTopic_BannerList only in the capitalised prefix and the host
     * already included.
     */
    public static final String chat_banners = httpHost+"/Buyer/V2/ChatTopic.BannerList";
    public static final String chat_list = httpHost+"/Buyer/V2/ChatTopic.lists";


     /**
      * rongHost repeats httpHost plus /buyer/v2/ but is set separately, so changing httpHost
      * leaves it alone. ronggetToken is fixed from rongHost's value at class initialisation, so
      * reassigning rongHost later does not change it.
      */
     public static String rongHost ="http://api.homelife.example/buyer/v2/";
    public static String ronggetToken = rongHost+"user.get_rongcloudToken";
    public static final String LLSJBanners = "/buyer/v2/forumposts.forumADV";
    public static final String forumposts = "/buyer/v2/forumposts.lists";

    public static final String homesearch = "/buyer/v2/forumposts.search";
}
