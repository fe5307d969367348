/*
 * Every account request goes through one private call. It posts a JSON body to the base address
 * plus the method name and parses the reply into an RPCBean. Methods that take a bean first turn
 * it into JSON, and the few that take strings build the JSONObject by hand. The page-address
 * methods add one step: they keep only a successful reply whose data is an object and take its
 * url. Every failure comes back as null rather than an exception, whether in transport, conversion
 * or parsing, so callers must check for null before reading ret.
 */
package com.xy.xypay.utils;

import com.xy.xypay.bean.BoundMobileBean;
import com.xy.xypay.bean.ChangeNickBean;
import com.xy.xypay.bean.ChangePasswordBean;
import com.xy.xypay.bean.CheckLoginBean;
import com.xy.xypay.bean.FindPasswordBean;
import com.xy.xypay.bean.ForumBean;
import com.xy.xypay.bean.GetAccountInfoBean;
import com.xy.xypay.bean.GetPayLogBean;
import com.xy.xypay.bean.LoginBean;
import com.xy.xypay.bean.RPCBean;
import com.xy.xypay.bean.RegBean;
import com.xy.xypay.bean.UIDBean;

import org.json.JSONObject;

/**
 * 帐号服务器接口：请求为 bean 的 JSON，应答为 {ret, msg, data}。
 * 连不上服务器或应答无法解析时返回 null。
 */
public class RPCService {

	private static final String URL = "http://api.example/sdkapi/";
	private static RPCService instance;

	private RPCService() {
	}

	/**
	 * Creates the single instance on first use; synchronized so that two first callers cannot each
	 * create one.
	 */
	public static synchronized RPCService getInstance() {
		if (instance == null) {
			instance = new RPCService();
		}
		return instance;
	}

	private RPCBean call(String method, JSONObject params) {
		// doPostRequest yielding null means no reply at all, which is passed on as null.
		String result = HttpUtils.doPostRequest(URL + method, true, params.toString());
		if (result == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			RPCBean bean = new RPCBean();
			// getInt throws when ret is missing or not a number, so such a reply ends in the catch
			// below and gives null, the same as a failed connection.
			bean.setRet(json.getInt("ret"));
			// A missing msg becomes an empty string, not null.
			bean.setMsg(json.optString("msg"));
			Object data = json.opt("data");
			// A JSON null in data is stored as Java null, so an instanceof check on getData fails
			// instead of meeting JSONObject.NULL. Otherwise data holds whatever the server sent:
			// an object, or an array for the list methods.
			bean.setData(data == JSONObject.NULL ? null : data);
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Overload for beans: a JSONHelper conversion failure is caught here, so every public method
	 * that passes a bean gets null instead of an exception.
	 */
	private RPCBean call(String method, Object bean) {
		try {
			return call(method, JSONHelper.toJSONObject(bean));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 页面地址类接口：data 中的 url
	 */
	private String url(String method, ForumBean bean) {
		RPCBean rpcBean = call(method, bean);
		// Null reply, nonzero ret, and data that is missing or an array all give the same null,
		// meaning no page.
		if (rpcBean == null || rpcBean.getRet() != 0 || !(rpcBean.getData() instanceof JSONObject)) {
			return null;
		}
		// optString gives an empty string, not null, when data has no url key.
		return ((JSONObject) rpcBean.getData()).optString("url");
	}

	/** 帐号密码登录，data: uid, token, username */
	public RPCBean login(LoginBean bean) {
		return call("login", bean);
	}

	/** 一键注册，data: uid, token, username */
	public RPCBean pwdReg(RegBean bean) {
		return call("pwdReg", bean);
	}

	/** 一键注册前取一个未被占用的用户名，data: username */
	public RPCBean getUid(UIDBean bean) {
		return call("getUid", bean);
	}

	/** 手机号是否已注册，data: state（1 已注册，0 未注册） */
	public RPCBean mobHasReg(String phone) {
		try {
			// put declares a checked JSONException, hence the try; that failure is reported as
			// null, like a failed request.
			return call("mobHasReg", new JSONObject().put("phone", phone));
		} catch (Exception e) {
			return null;
		}
	}

	/** 手机号登录：没有 code 时发送验证码，有 code 时登录，data: uid, token, username, phone */
	public RPCBean mobLogin(RegBean bean, String sid) {
		try {
			// The body is the bean's fields plus an extra sid key, so sid need not be a field of
			// RegBean.
			return call("mobLogin", JSONHelper.toJSONObject(bean).put("sid", sid));
		} catch (Exception e) {
			return null;
		}
	}

	/** 手机号注册：没有 code 时发送验证码，有 code 时注册并登录，data 同 mobLogin */
	public RPCBean mobReg(RegBean bean) {
		return call("mobReg", bean);
	}

	/** 找回密码：没有 code 时发送验证码，有 code 时重置密码，data: uid, token */
	public RPCBean findPassword(FindPasswordBean bean) {
		return call("findPassword", bean);
	}

	/** 校验保存的 token */
	public RPCBean checkLogin(CheckLoginBean bean) {
		return call("checkLogin", bean);
	}

	/** 帐号信息，data: nick, phone, bundle（1 已绑定手机） */
	public RPCBean getAccountInfo(GetAccountInfoBean bean) {
		return call("getAccountInfo", bean);
	}

	public RPCBean changeNick(ChangeNickBean bean) {
		return call("changeNick", bean);
	}

	/** 修改密码，data: token */
	public RPCBean changePassword(ChangePasswordBean bean) {
		return call("changePassword", bean);
	}

	/** 绑定手机：没有 code 时发送验证码，有 code 时绑定 */
	public RPCBean boundMobile(BoundMobileBean bean) {
		return call("boundMobile", bean);
	}

	/** 充值记录，data: [{gid, sid, orderid, money, gold, paytime}] */
	public RPCBean getPayLog(GetPayLogBean bean) {
		// For this reply getData holds a JSONArray rather than a JSONObject.
		return call("getPayLog", bean);
	}

	/** 悬浮球广告，data: [{img_url, link}] */
	public RPCBean ad(String appid) {
		try {
			return call("ad", new JSONObject().put("appid", appid));
		} catch (Exception e) {
			return null;
		}
	}

	/** 论坛页面地址 */
	public String forum(ForumBean bean) {
		return url("forum", bean);
	}

	/** 礼包页面地址 */
	public String gift(ForumBean bean) {
		return url("gift", bean);
	}

	/** 充值记录页面地址 */
	public String history(ForumBean bean) {
		return url("history", bean);
	}
}
