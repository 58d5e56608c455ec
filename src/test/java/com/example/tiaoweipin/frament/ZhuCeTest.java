/*
 * Drives the registration screen under Robolectric against the stub server that Shop starts.
 * Helpers fetch the phone fragment, which ZhuCeActivity shows first, or switch to the ordinary
 * fragment. fillPhone prepares a complete, valid phone form, including a code sent by the server
 * and read from the fragment's yzm field. Shop.start runs the server only once, so registered
 * numbers and names last across tests, and each test therefore uses its own values.
 */
package com.example.tiaoweipin.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.example.tiaoweipin.R;
import com.example.tiaoweipin.Shop;
import com.example.tiaoweipin.ui.TuiHuoActivity;
import com.example.tiaoweipin.ui.ZhuCeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The registration screen, its two fragments and the agreement page, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ZhuCeTest {

	private ZhuCeActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.start();
		activity = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
	}

	private static FramentPhone phone(ZhuCeActivity zhuce) {
		// Returns whatever fragment sits in fl_zhuce; the cast fails if the ordinary form is
		// showing.
		return (FramentPhone) zhuce.getFragmentManager().findFragmentById(R.id.fl_zhuce);
	}

	private static FramentPuTong putong(ZhuCeActivity zhuce) {
		zhuce.findViewById(R.id.bt_putong).performClick();
		// The fragment transaction commits asynchronously, so the looper is drained before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return (FramentPuTong) zhuce.getFragmentManager().findFragmentById(R.id.fl_zhuce);
	}

	/** Fills every field of the phone fragment, gets a code for the number and ticks the agreement. */
	private static FramentPhone fillPhone(ZhuCeActivity zhuce, String mobile) {
		FramentPhone phone = phone(zhuce);
		phone.et_dianpu.setText("老王调料店");
		phone.et_dizhi.setText("人民路1号");
		phone.et_phone_username.setText(mobile);
		phone.et_phone_password.setText("secret1");
		// Shop.toast waits for the server's reply, so yzm is already set when it is typed in
		// below.
		assertEquals("获取验证码成功", Shop.toast(phone.bt_phone_yanchengma));
		phone.et_phone_yzm.setText(phone.yzm);
		// The tick starts unticked, so one click ticks it.
		phone.im_phone.performClick();
		return phone;
	}

	/** Each clear button empties its own field and no other. */
	private void assertClears(EditText[] fields, int... buttons) {
		// Every field is refilled before each button is clicked. A pass therefore shows that
		// button i empties field i and leaves the others at abcdef.
		for (int i = 0; i < buttons.length; i++) {
			for (EditText field : fields) {
				field.setText("abcdef");
			}
			activity.findViewById(buttons[i]).performClick();
			for (int j = 0; j < fields.length; j++) {
				// For the second button, for example, only fields[1] must be empty.
				assertEquals(i == j, fields[j].length() == 0);
			}
		}
	}

	/** Clicks the button with the fields filled one by one, each click giving the next toast. */
	private static void assertToastsInTurn(View button, EditText[] fields, String[] values, String... toasts) {
		// Each round clicks first and then fills field i, so toast i names the first field that is
		// still invalid.
		for (int i = 0; i < toasts.length; i++) {
			assertEquals(toasts[i], Shop.toast(button));
			fields[i].setText(values[i]);
		}
	}

	@Test
	public void clearButtonsEmptyTheirOwnField() {
		FramentPhone phone = phone(activity);
		assertClears(new EditText[] {phone.et_phone_username, phone.et_phone_password, phone.et_phone_yzm},
				R.id.imageView1, R.id.imageView01, R.id.imageView_cha);
		FramentPuTong putong = putong(activity);
		assertClears(new EditText[] {putong.et_putong_username, putong.et_putong_password, putong.et_putong_password_ok},
				R.id.image_shan1, R.id.image_shan2, R.id.image_shan3);
	}

	@Test
	public void getCodeNeedsANumberAndKeepsTheServersCode() {
		assertEquals("请输入手机号码", Shop.toast(activity.findViewById(R.id.bt_phone_yanchengma)));
		// A 7-digit number passes the empty check but still gets a failure toast.
		phone(activity).et_phone_username.setText("1380000");
		assertEquals("发送失败", Shop.toast(activity.findViewById(R.id.bt_phone_yanchengma)));
		// The code kept from the server's reply is six digits.
		assertTrue(fillPhone(activity, "13800000001").yzm.matches("\\d{6}"));
	}

	@Test
	public void tickTogglesAndLinkOpensArticle35InBothFragments() {
		// The first round uses the phone fragment. putong then switches to the ordinary one, whose
		// tick and link also carry the ids im_phone and tv_sichubao.
		for (int i = 0; i < 2; i++) {
			View tick = activity.findViewById(R.id.im_phone);
			tick.performClick();
			// The id of the background resource shows the state: dui after one click and dui2
			// after the next.
			assertEquals(R.drawable.dui, shadowOf(tick.getBackground()).getCreatedFromResId());
			tick.performClick();
			assertEquals(R.drawable.dui2, shadowOf(tick.getBackground()).getCreatedFromResId());

			activity.findViewById(R.id.tv_sichubao).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// Article 35 is the user agreement, and the wait below ends when its title arrives.
			assertEquals("35", intent.getStringExtra("guan_id"));
			TuiHuoActivity article = Robolectric.buildActivity(TuiHuoActivity.class, intent).setup().get();
			Shop.waitFor(() -> "用户协议".equals(article.getTitle().toString()));
			putong(activity);
		}
	}

	@Test
	public void registerChecksEachFieldInTurn() {
		FramentPhone phone = phone(activity);
		EditText password = phone.et_phone_password;
		// The password field appears three times. 12345 gives the too-short toast, 21 characters
		// give the too-long toast, and 20 characters pass, so lengths 6 to 20 are accepted.
		assertToastsInTurn(phone.bt_phone_zhuce,
				new EditText[] {phone.et_dianpu, phone.et_dizhi, phone.et_phone_username, password, password, password, phone.et_phone_yzm},
				new String[] {"老王调料店", "人民路1号", "13800000002", "12345", "123456789012345678901", "12345678901234567890", "000000"},
				"请输入店铺名称", "请输入地址", "请输入手机号码", "请输入密码", "密码不能少于6位数", "密码不能超过20位数", "请输入验证码");
		// With every field valid, the agreement is checked before the code, and the wrong code
		// 000000 is refused only after ticking.
		assertEquals("请先阅读用户协议", Shop.toast(phone.bt_phone_zhuce));
		phone.im_phone.performClick();
		assertEquals("验证码输入不正确", Shop.toast(phone.bt_phone_zhuce));

		FramentPuTong putong = putong(activity);
		EditText ok = putong.et_putong_password_ok;
		// zhang passes the empty check but fails the length rule later. Passwords 12345 and then
		// 123456 show that length is checked before the match with the confirmation, which still
		// holds 12345.
		assertToastsInTurn(putong.bt_putong_zhuce,
				new EditText[] {putong.et_putong_username, putong.et_putong_password, ok, putong.et_putong_username, putong.et_putong_password, ok},
				new String[] {"zhang", "12345", "12345", "zhangsan", "123456", "123456"},
				"用户名不可为空", "密码不可为空", "确认不可为空", "用户名不能小于6位", "密码不能小于6位", "两次输入密码不一致");
		assertEquals("请先阅读协议", Shop.toast(putong.bt_putong_zhuce));
	}

	@Test
	public void phoneRegisterSavesBindingClosesAndRefusesTheNumberAfter() {
		// two users get a code for one number; the first to register keeps it
		FramentPhone first = fillPhone(activity, "13800000003");
		// A second screen gets a code for the same number before either screen registers, so both
		// hold valid codes.
		FramentPhone second = fillPhone(Robolectric.buildActivity(ZhuCeActivity.class).setup().get(), "13800000003");
		assertEquals("注册成功", Shop.toast(first.bt_phone_zhuce));
		// Success finishes the activity and stores binding as true in the tiaoweipin preferences.
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("tiaoweipin", 0).getBoolean("binding", false));
		// The second screen's valid code no longer helps, because the number is taken.
		assertEquals("手机号码已存在", Shop.toast(second.bt_phone_zhuce));
		// the code stays with the number it was sent to
		second.et_phone_username.setText("13800000004");
		assertEquals("验证码输入不正确", Shop.toast(second.bt_phone_zhuce));
		second.et_phone_username.setText("13800000003");
		// Asking again for a taken number is refused at the code request itself.
		assertEquals("手机号码已存在", Shop.toast(second.bt_phone_yanchengma));
		second.et_phone_username.setText("13800000004");
		assertEquals("获取验证码成功", Shop.toast(second.bt_phone_yanchengma));
		second.et_phone_yzm.setText(second.yzm);
		second.et_dianpu.setText("  ");
		// Two spaces pass the shop-name check on the device, and registration then fails.
		assertEquals("注册失败", Shop.toast(second.bt_phone_zhuce));
	}

	@Test
	public void usernameRegisterClosesAndRefusesTheNameAfter() {
		// Registers the same name twice. The first screen gets success and closes, and the second
		// gets the duplicate toast and stays open.
		for (int i = 0; i < 2; i++) {
			ZhuCeActivity zhuce = i == 0 ? activity : Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
			FramentPuTong putong = putong(zhuce);
			putong.et_putong_username.setText("zhangsan01");
			putong.et_putong_password.setText("secret1");
			putong.et_putong_password_ok.setText("secret1");
			putong.ck_putong.performClick();
			assertEquals(i == 0 ? "注册成功" : "用户名已存在", Shop.toast(putong.bt_putong_zhuce));
			assertEquals(i == 0, zhuce.isFinishing());
		}
	}

	@Test
	public void withoutServerRegisterAndArticleTellToCheckTheNetwork() {
		FramentPhone phone = fillPhone(activity, "13800000005");
		// fillPhone ran while the server was reachable, so only the register request meets the
		// closed port.
		assertEquals("请检测网络设置", Shop.toastWithoutServer(phone.bt_phone_zhuce::performClick));
		phone.tv_sichubao.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The article's request starts in onCreate, so building the activity inside
		// toastWithoutServer sends it to the closed port.
		assertEquals("请检测网络设置", Shop.toastWithoutServer(() -> Robolectric.buildActivity(TuiHuoActivity.class, intent).setup()));
	}
}
