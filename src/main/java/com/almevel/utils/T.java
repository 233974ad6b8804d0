/*
 * Holds the program's fixed values: a float and an int version number, two origin markers, and
 * many string constants grouped into nested static holder classes, one group per area such as
 * users, cart, goods, orders and checkout. No field here is computed and no method runs, so there
 * is no shared behavior and no required call order. Almost every field is static final with a
 * literal value, so Java treats it as a compile-time constant and copies the value into each class
 * that uses it; after editing a value, recompile every class that refers to it. Many literals such
 * as "goods_id" and "price" recur across groups as separate fields, so editing one group's copy
 * leaves the others untouched.
 */
package com.almevel.utils;

/**
 * 应用程序常量
 *
 */
public class T {
	/**
	 * Held as a float, not a string; 1.0f is exact in binary, but decimal steps such as 1.1f are
	 * not, so an == comparison against a later value may not match what the literal suggests.
	 */
	public static final float APK_Version=1.0f;

	/**
	 * 跳转来源标识
	 */
	public static final String FROM_APPSTART_ACTIVITY = "0";

	/**
	 * Both origin markers are strings, not ints; compare them with equals, since == only holds
	 * when both sides are the same interned object, and a string built at runtime usually is not.
	 */
	public static final String FROM_MORE_ACTIVITY = "1";
	
	/**
	 * 用户模块
	 **/
	public static final class Users {
		
		/**
		 * Values in this group mix snake_case ("u_state", "rule_desc") with camelCase ("shopName",
		 * "busLicId"); string comparison is case-sensitive, so each value must stay exactly as
		 * written.
		 */
		public static final String USER_STATE = "u_state";
		public static final String RebateString = "rule_desc";
		public static final String SHARE_CONFIG = "config";
		public static final String F = "f";

		/**
		 * UserName and UserNames differ only in the case of one letter ("username" vs "userName");
		 * equals treats them as different, so swapping one name for the other changes the
		 * resulting text.
		 */
		public static final String UserName = "username";
		public static final String UserNames = "userName";
		public static final String Password = "password";
		public static final String Mobile = "mobile";
		public static final String Token = "token";
		public static final String Email = "email";

		/**
		 * Businesstype holds the plural "businesstypes" while Business_type holds "business_type";
		 * the two are not interchangeable.
		 */
		public static final String Businesstype ="businesstypes";
		public static final String License = "license";
		public static final String Business_type = "business_type";
		public static final String Uid ="uid";
		public static final String ShopName ="shopName";
		public static final String V ="v";
		public static final String Addr ="addr";
		public static final String Province ="province";
		public static final String City = "city";
		public static final String Country = "country";
		public static final String Area="area";
		public static final String Context = "context";
		public static final String Latitude = "latitude";
		public static final String Longitude ="longitude";
		
		public static final String Filedata = "filedata";
		
		public static final String Certification_id_front = "certification_id_front";
		public static final String Certification_shop = "certification_shop";
		public static final String Certification_license = "certification_license";
		public static final String BusLicId ="busLicId";
		public static final String DetPosition = "detPosition";
		public static final String MarkPerId = "markPerId";

	}
	/**
	 * 个人中心模块
	 */
	public static final class Account {
		/**
		 * These three hold "passwd", "passwd_re" and "old_passwd", which differ from
		 * Users.Password ("password") and pay.Password.
		 */
		public static final String Passwd = "passwd";
		public static final String Passwd_re = "passwd_re";
		public static final String Old_passwd = "old_passwd";
	}
	/**
	 * 首页模块
	 */
	public static final class Home{
		/**
		 * Pic and Img are separate values ("pic" and "img"), as are Url here and the "url" in
		 * GraphicDetails, which is a separate field.
		 */
		public static final String Carousel = "carousel";
		public static final String Id = "id";
		public static final String Pic = "pic";
		public static final String Img = "img";
		public static final String Name = "name";
		public static final String Price = "price";
		public static final String Cats = "cats";
		public static final String Goods = "goods";
		public static final String Url = "url";
	}
	/**
	 * 公共参数模块
	 */
	public static final class OtherConst{
		/**
		 * These are the general-purpose names; other groups repeat some of the same text as
		 * separate fields, for example rebates.Data is also "data".
		 */
		public static final String Ret = "ret";
		public static final String Msg = "msg";
		public static final String Api = "api";
		public static final String Page = "page";
		public static final String Data = "data";
		public static final String Page_limit ="page_limit";
		public static final String Parame ="parame";
		public static final String From = "from";
		// 分页每页显示个数
		public static final int PageSize = 10;
		public static final String Appid = "appid";
		public static final String LoadActivity = "loadActivity";
		public static final String Payment_list = "payment_list";
		public static final String S = "s";
		/**
		 * This field is named T, like the outer class; inside OtherConst a plain T in an
		 * expression resolves to this String field, so code written here must not use T.Home or
		 * similar to reach a sibling group.
		 */
		public static final String T = "t";
		public static final String Order = "order";
	}
	/**
	 * 商品分类模块
	 */
	public static final class Category{
		/**
		 * Lable holds "label", spelled differently from its name; CatId holds "cat_id", the same
		 * as Goods.Cat_id but not Webs.CatId, which is "CatId".
		 */
		public static final String CatId = "cat_id";
		public static final String Tree = "tree";
		public static final String Lable = "label";
		public static final String Sub = "sub";
	}

	/**
	 * 购物车模块
	 */
	public static final class Cart{
		/**
		 * Num and Nums are different values ("num" and "nums"), as are Amount ("amount") and
		 * TotalPrice ("totalPrice").
		 */
		public static final String Key = "key";
		public static final String Name = "name";
		public static final String Amount = "amount";
		public static final String Num = "num";
		public static final String Nums = "nums";
		public static final String Price = "price";
		public static final String Weight = "weight";
		public static final String Pdt_desc = "pdt_desc";
		public static final String Shop_name = "shop_name";
		/**
		 * Goods_ids and Goods_id below both hold "goods_id", so either name yields the same
		 * string; they remain two fields, and editing one does not change the other.
		 */
		public static final String Goods_ids = "goods_id";
		public static final String Thumbnail_pic = "thumbnail_pic";
		/**
		 * 商品购物车列表
		 */
		public static final String Products = "products";
		public static final String Goods_id = "goods_id";
		public static final String Product_id = "product_id";
		/**
		 * 总计
		 */
		public static final String TotalPrice = "totalPrice";
		/**
		 * Unlike the rest of the group this name starts lowercase; its value matches
		 * Goods.Lowest_buy_num and GoodsDetails.Lowest_buy_num.
		 */
		public static final String lowest_buy_num = "lowest_buy_num";		
		public static final String Is_fast_buy = "is_fast_buy";
		public static final String Companies = "companies";
		public static final String Company_id = "company_id";
		public static final String Store = "store";
	}
	
	/**
	 * Shopname here holds camelCase "shopName", while Cart.Shop_name and Checkout.Shop_Name hold
	 * "shop_name"; choose by the exact text needed, not by the field name.
	 */
	public static final class Goods{
		public static final String Pager = "pager";
		public static final String Products = "products";
		public static final String Thumbnail_pic = "thumbnail_pic";
		public static final String Name = "name";
		public static final String Price = "price";
		public static final String Lowest_buy_num = "lowest_buy_num";
		public static final String Goods_id = "goods_id";
		public static final String Shop_comment = "shop_comment";
		public static final String Shopname = "shopName";
		public static final String Score_rate = "score_rate";
		public static final String Comment_num = "comment_num";
		public static final String Location_pic = "location_pic";
		public static final String KeyWords = "keywords";
		/**
		 * These five sort labels hold Chinese text rather than identifier-like keys, so any match
		 * against them needs that exact text; rewording a value changes what it equals.
		 */
		public static final String DefaultSort = "默认排序";
		public static final String HighToLow = "价格由高到低";
		public static final String LowToHigh = "价格由低到高";
		public static final String NewToOld = "发布时间由新到旧";
		public static final String OldToNew = "发布时间由旧到新";
		public static final String Is_gather = "is_gather";
		public static final String Cat_id = "cat_id";
		public static final String Is_match = "is_match";
		public static final String Company_id = "company_id";
		public static final String Company_name = "company_name";
		public static final String Bn = "bn";	
		public static final String Store = "store";
		public static final String Order_lowest_amount ="order_lowest_amount";
		public static final String Intro_url = "intro_url";
	}

	/**
	 * Count holds "count", the same text as demn.Count; Money, Vipcount and Rebate are plain
	 * lowercase words.
	 */
	public static final class GoodsDetails{
		public static final String Name = "name";
		public static final String Price = "price";
		public static final String Count = "count";
		public static final String Lowest_buy_num = "lowest_buy_num";
		public static final String Goods_id = "goods_id";
		public static final String Is_gather = "is_gather";
		public static final String Images = "images";
		public static final String Specification = "specification";
		public static final String Detail = "detail";
		public static final String Score_rate = "score_rate";
		public static final String Status = "status";
		public static final String Spec = "spec";
		public static final String Money = "money";
		public static final String Vipcount = "vipcount";
		public static final String Rebate = "rebate";
	}
	
	public static final class GraphicDetails{
		public static final String Goods_id = "goods_id";
		public static final String Url = "url";
	}
	
	/**
	 * Company_Id and Shop_Name capitalize their second word, unlike the other groups, but their
	 * values are still "company_id" and "shop_name".
	 */
	public static final class ProductCode {

		public static final String Goods_id = "goods_id";
		public static final String Thumbnail_Pic = "thumbnail_pic";
		public static final String Name = "name";
		public static final String Price = "price";
		public static final String Barcode = "barcode";
		public static final String Company_Id =	"company_id";
		public static final String Shop_Name = "shop_name";
		public static final String Distance = "distance";
		public static final String Pager = "pager";
		public static final String ProductCode_page ="productCode_page";
	}
	
	/**
	 * Comment and CommentData differ: "comment" versus camelCase "commentData".
	 */
	public static final class GoodsComment{
		public static final String Ask ="ask";
		public static final String Pager = "pager";
		public static final String Comment = "comment";
		public static final String Comment_rank = "comment_rank";
		public static final String Goods_id = "goods_id";
		public static final String Author = "author";
		public static final String Time = "time";
		public static final String CommentData = "commentData";
		public static final String Discussshow = "discussshow";
		public static final String Type = "type";
	}
	
	/**
	 * Total_amount, Total_price and Final_amount are three distinct values; Orders.Total_amount
	 * reuses the same "total_amount" text.
	 */
	public static final class Checkout{
		public static final String Addrlist = "addrlist";
		public static final String Receiver = "receiver";
		public static final String Total_amount = "total_amount";
		public static final String Total_price = "total_price";
		public static final String Cost_freight = "cost_freight";
		public static final String Final_amount = "final_amount";
		public static final String Def_addr = "def_addr";
		public static final String Addr_id = "addr_id";
		public static final String Addr_region = "addr_region";
		public static final String Addr_label = "addr_label";
		public static final String Num = "num";
		public static final String Product_id = "product_id";
		public static final String Goods_id = "goods_id";
		public static final String Companies = "companies";
		public static final String Shop_Name = "shop_name";
		public static final String Weight = "weight";
		public static final String Cost_payment = "cost_payment";
		public static final String Shipping_id = "shipping_id";
		public static final String Is_fast_buy = "is_fast_buy";
	}

	/**
	 * Comment, Comment_key and Comment_content hold three different strings, and the three rank
	 * names plus Rank_key are likewise all distinct.
	 */
	public static final class OrderComment{
		public static final String Comment = "comment";
		public static final String Order_id = "order_id";
		public static final String Order_comment = "order_comment";
		public static final String Goods_id = "goods_id";
		public static final String Comment_rank = "comment_rank";
		public static final String Logistics_rank = "logistics_rank";
		public static final String Rendor_rank = "rendor_rank";
		public static final String Rank_key = "rank_key";
		public static final String Comment_key = "comment_key";
		public static final String Product_id = "product_id";
		public static final String Name = "name";
		public static final String Thumbnail_pic = "thumbnail_pic";
		public static final String Price = "price";
		public static final String Nums = "nums";
		public static final String Amount = "amount";
		public static final String Comment_content = "comment_content";
		public static final String Goods = "goods";
	}
	public static final class Orders{
		public static final String Orders = "orders";
		public static final String Order_id = "order_id";
		public static final String Status = "status";
		public static final String Status_desc = "status_desc";
		public static final String Payed = "payed";
		public static final String Pay_status = "pay_status";
		public static final String Ship_status = "ship_status";
		public static final String Deal_status = "deal_status";
		/**
		 * shopname and shopName differ only in case, holding "shopname" and "shopName"; both
		 * differ from Cart.Shop_name ("shop_name").
		 */
		public static final String shopname = "shopname";
		public static final String shopName = "shopName";
		public static final String Products = "products";
		public static final String Thumbnail_pic = "thumbnail_pic";
		public static final String Name = "name";
		public static final String Nums = "nums";
		public static final String Price = "price";
		public static final String Rebate = "rebate";
		public static final String Total_amount = "total_amount";
		public static final String Pmt_amount = "pmt_amount";
		public static final String Amount = "amount";
		/**
		 * Usecoins holds "usecoins" while Use_coins below holds "use_coins"; one underscore
		 * separates two unrelated values.
		 */
		public static final String Usecoins = "usecoins";
		public static final String Actual_need_pay = "actual_need_pay";
		public static final String Shop_link = "shopLink";
		public static final String Payment_name = "payment_name";
		/**
		 * This lowercase payment and OrdersDetails.Payment both hold "payment" as separate fields;
		 * Payment_name and Paymethod hold other text.
		 */
		public static final String payment = "payment";
		public static final String Ship_name = "ship_name";
		public static final String Createtime = "createtime";
		public static final String Itemnum = "itemnum";
		public static final String Use_coins = "use_coins";
		public static final String Rebate_status = "rebate_status";
		public static final String Staff_id = "staff_id";
		public static final String Paymethod = "paymethod";

		public static final String Rebate_money = "rebate_money";
	}

	public static final class OrdersDetails{
		public static final String Order_id = "order_id";
		public static final String Main_order_id = "main_order_id";
		public static final String Paymethod = "paymethod";
		public static final String Amount = "amount";
		public static final String Coupon_u = "coupon_u";
		public static final String Cost = "cost";
		public static final String Shipping = "shipping";
		public static final String Payment = "payment";
		public static final String Total = "total";
		public static final String Use_deposit = "use_deposit";
		public static final String Coin = "coin";
		public static final String Order_total = "order_total";

		/**
		 * The four button names share the _btn suffix only by their literals; changing that
		 * pattern means editing each value.
		 */
		public static final String Cancel_btn = "cancel_btn";
		public static final String Comment_btn = "comment_btn";
		public static final String Archive_btn = "archive_btn";
		public static final String Pay_btn = "pay_btn";
		public static final String Items = "items";
	}

	/**
	 * The lowercase nested classes here and below are ordinary static holders like the others and
	 * are reached as T.list, T.pay and so on.
	 */
	public static final class list{
		public static final String Order_id = "order_id";
		public static final String Ship_name = "ship_name";
		public static final String Status = "status";
		public static final String Page = "page";
	}
	
	public static final class pay{
		public static final String Order_id = "order_id";
		public static final String Password = "password";
	}
	public static final class Shop{
		/**
		 * Unlike every other field in T, these two are not final, so they are not compile-time
		 * constants; callers read the current value at runtime and any code may reassign it.
		 */
		public static String List = "list";		
		public static String CompanyNam = "companyNam";
	}
	/**
	 * Code holds the string "code", not a number, unlike the int IR_LOCAL_VERSION at the end of T.
	 */
	public static final class vsion{
		public static final String Code ="code";
		public static final String Name = "name";
		public static final String Content = "content";
		public static final String Download = "download";
	}
	public static final class demn{
		/**
		 * Page holds capitalized "Page", while OtherConst.Page and list.Page hold "page"; string
		 * matching tells them apart.
		 */
		public static final String Page ="Page";
		/**ID*/
		public static final String Id ="id";
		/*图片*/
		public static final String Pic = "pic";
		/**图片0*/
		public static final String Image_0 ="image_0";
		/** 图片1*/
		public static final String Image_1 ="image_1";
		/** 图片2*/
		public static final String Image_2 = "image_2";
		/** 图片3*/
		public static final String Image_3 ="image_3";
		public static final String  Barcode ="barcode";
		/**名称*/
		public static final String Name ="name";
		/** 详细*/
		public static final String Details ="details";
		/*图片*/
		public static final String Img_0 = "img_0";
		/*图片*/
		public static final String Img_1 = "img_1";
		/*图片*/
		public static final String Img_2 = "img_2";
		/**价格*/
		public static final String Price = "price";
		/**收藏的ID*/
		public static final String Collection_id ="collection_id";
		/**创建时间*/
		public static final String Create_time ="create_time";
		public static final String Count = "count";
		/**是否删除*/
		public static final String Is_del = "is_del";
		public static final String Is_buy = "is_buy";
		public static final String  Is_edit = "is_edit";
		/**
		 * TotalPri holds "totalPri", distinct from Cart.TotalPrice ("totalPrice").
		 */
		public static final String TotalPri = "totalPri";

	}
	/**
	 * CatId and KeyWords are capitalized here ("CatId", "KeyWords"), unlike Category.CatId
	 * ("cat_id") and Goods.KeyWords ("keywords"); this class, like ShopMap, is not final, though a
	 * subclass would add nothing since all members are static.
	 */
	public static class Webs{
		public static final String CatId = "CatId";
		public static final String KeyWords ="KeyWords";
		public static final String VersionsCode = "versionsCode";
		public static final String Mobile = "mobile";
		public static final String Index = "index";
	}
	/**
	 * 返利模块
	 */
	public static final class rebates{
		/**
		 * Data repeats OtherConst.Data ("data") as a separate field; Rate and Verify are plain
		 * lowercase words.
		 */
		public static final String Data = "data";
		public static final String Rebate_count = "rebate_count";
		public static final String Goods_id = "goods_id";
		public static final String Price = "price";
		public static final String Thumbnail_pic = "thumbnail_pic";
		public static final String Name = "name";
		public static final String Rate = "rate";
		public static final String Verify = "verify";
	}
	public static final class avd{
		public static final String Member_advance = "member_advance";
		public static final String Money = "money";
		public static final String Memo = "memo";
		public static final String Mtime = "mtime";

	}
	/**
	 * Flage and Flags differ by one letter ("flage" and "flags"), and DealSignure carries its
	 * spelling into the value "dealSignure", so the exact text must be kept.
	 */
	public static final class spav{
		public static final String Flage = "flage";
		public static final String Flags = "flags";
		public static final String DealOrder = "dealOrder";
		public static final String DealFee = "dealFee";
		public static final String DealSignure = "dealSignure";
		public static final String DealReturn = "dealReturn";
		public static final String DealNotify = "dealNotify";
		public static final String SubmitUrl = "submitUrl";
		public static final String MerId = "merId";
		public static final String Amount = "amount";
		public static final String Spass = "spass";
		public static final String Sname = "sname";

	}
	/**
	 * Every value in this group is camelCase, for example "finalAmount", unlike
	 * Checkout.Final_amount, which is "final_amount".
	 */
	public static final class statistics{
		public static final String OShipNum = "oShipNum";
		public static final String ONum = "oNum";
		public static final String FinishNum = "finishNum";
		public static final String PartPay = "partPay";
		public static final String OPayNum = "oPayNum";
		public static final String TotalOrder = "totalOrder";
		public static final String FinalAmount = "finalAmount";
		public static final String PmtAmount ="pmtAmount";
	}


	/**
	 * Shopname here holds lowercase "shopname", unlike Goods.Shopname ("shopName"); Latitude and
	 * Longitude repeat the Users values as separate fields.
	 */
	public static class ShopMap{
		public static final String Per_page = "per_page";
		public static final String Latitude = "latitude";
		public static final String Longitude = "longitude";
		public static final String Range = "range";
		public static final String Shopname = "shopname";
	}
	/**
	 * An int, unlike the float APK_Version; as a compile-time constant its value is copied into
	 * each referencing class, so changing it needs those classes recompiled.
	 */
	public static final int IR_LOCAL_VERSION =1;
}
