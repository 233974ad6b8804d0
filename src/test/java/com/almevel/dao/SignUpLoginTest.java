package com.almevel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.almevel.utils.MD5Util;
import com.almevel.utils.MySetting;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/**
 * @Description: 注册、用户名校验与登录, against the backend stand-in
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {

	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = BackendStub.start("test-app", "test-secret");
		MySetting.PostUrl = backend.url();
		MySetting.AppId = "test-app";
		MySetting.Secret = "test-secret";
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void signUpThenVerifyAndLogIn() throws Exception {
		// The business type and the ID picture come in as RegisterActivity gets them.
		int type = Integer.parseInt((String) SetParamDao.lisstKeyMaps(
				RegisterDao.siness().get("businesstypes")).get(0).get("key"));
		File pic = File.createTempFile("idpic", ".jpg");
		pic.deleteOnExit();
		Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
		String picUrl = RegisterDao.geturl(pic.getPath(), "bb.jpg", "2").get("url");
		Map<String, String> reg = RegisterDao.UserRegister("newshop1", "654321", "13900000009",
				type, "新店", "123456789012", 0, "中山路1号", "116.4", "39.9", "", picUrl, "", 1,
				"北京", "北京", "东城区");
		assertEquals("0", reg.get("ret"));

		assertEquals("-25", RegisterDao.getjudge(1, "newshop1").get("ret"));
		assertEquals("0", RegisterDao.getjudge(1, "newshop2").get("ret"));

		Map<String, String> login = UserDao.UserLogin("newshop1", MD5Util.string2MD5("654321"));
		assertEquals("0", login.get("ret"));
		assertEquals("2", login.get("status"));
		assertEquals("newshop1", login.get("username"));
		assertFalse(login.get("uid").isEmpty());
		assertFalse(login.get("token").isEmpty());

		assertNotEquals("0", UserDao.UserLogin("newshop1", MD5Util.string2MD5("000000")).get("ret"));
	}
}
