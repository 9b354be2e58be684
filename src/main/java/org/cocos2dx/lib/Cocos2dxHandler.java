/*
 * Runs the game shell's platform work as messages on an Android Handler: handleMessage switches on
 * message.what and calls one method per code, so each method runs on the thread whose Looper this
 * handler is bound to. Long work (the native library update and the two payment order queries)
 * runs on new threads that report back only by sendMessage on this same handler, which queues the
 * follow-up code for the matching method. The update path goes so_update, then
 * HANDLER_UPDATE_PROGRESS, then HANDLER_UPDATE_SUCCESS or HANDLER_UPDATE_FAIL, and a retry button
 * reposts HANDLER_UPDATE to start it again. Payment calls store the order in public static fields
 * before their thread reads them. WeChat features first check that WeChat is installed and report
 * failure to native code through Cocos2dxHelper callbacks.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import lib.ui.dialog.widget.ButtonClickListener;
import lib.ui.dialog.widget.MessageDialog;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every public method takes the Message that handleMessage received; message.obj must already hold
 * the type each method casts it to (a HashMap, a String or an EditBoxMessage), or the cast throws
 * out of handleMessage.
 */
public class Cocos2dxHandler extends Handler {
	// ===========================================================
	// Constants
	// ===========================================================

	// 更新结果码
	public static final int CODE_UPDATE_SUCCESS = 0;					// 更新包下载成功

	/**
	 * Failure codes travel in arg1 of a HANDLER_UPDATE_FAIL message, and so_update_fail picks its
	 * dialog text and buttons by them; so_update sends NET_FAIL for a non-200 reply, IO_FAIL for a
	 * failed download and DATA_FAIL for a bad reply or a digest mismatch.
	 */
	public static final int CODE_UPDATE_NET_FAIL = 1;				// 更新包下载失败,网络异常
	public static final int CODE_UPDATE_IO_FAIL = 2;					// 更新包下载失败,IO异常
	public static final int CODE_UPDATE_DATA_FAIL = 3;				// 更新包下载失败,数据异常
	public static final int CODE_UPDATE_UNKNOWN_FAIL = 4;			// 更新包下载失败,未知异常

	// 平台所使用的支付方法
	public static final int METHOD_ALIPAY_NATIVE = 1;						// 支付宝方式,原生支付
	/**
	 * The Alipay and WeChat values overlap (1 and 4 appear in both families), so a method value
	 * alone does not say which provider it belongs to; sint_paytype records that.
	 */
	public static final int METHOD_ALIPAY_H5 = 4;							// 支付宝方式,H5支付
	public static final int METHOD_WECHATPAY_NATIVE = 1;					// 微信方式,原生支付
	public static final int METHOD_WECHATPAY_H5 = 4;						// 微信方式,H5支付
	public static final int METHOD_WECHATPAY_PROGRAM = 8;					// 微信方式,小程序支付

	// 消息处理的消息码
	public static final int HANDLER_SHOW_DIALOG = 1;					// 显示对话框
	/**
	 * Each value must stay distinct, because handleMessage matches on it and this class also posts
	 * several of these codes to itself from its worker threads.
	 */
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;			// 显示输入框对话框
	public static final int HANDLER_SHOW_MESSAGEBOX = 3;				// 显示消息框对话框
	public static final int HANDLER_OPEN_URL = 4;					// 打开网址
	public static final int HANDLER_SHOW_URL = 5;					// 显示网址
	public static final int HANDLER_RUN_URL = 9;						// 运行网址
	public static final int HANDLER_LAUNCHWECHAT_PROGRAM = 11;		// 打开微信小程序
	public static final int HANDLER_WECHATSHARE = 12;				// 微信文字分享
	public static final int HANDLER_WECHATSHARE_IMAGE = 13;			// 微信图片分享
	public static final int HANDLER_WECHATAUTH = 14;					// 微信登录
	public static final int HANDLER_CHANNEL_PAY = 15;				// 渠道充值
	public static final int HANDLER_CHANNEL_INIT = 16;				// 渠道初始化
	public static final int HANDLER_CHANNEL_LOGIN = 17;				// 渠道登录
	public static final int HANDLER_CHANNEL_LOGOUT = 18;				// 渠道注销
	public static final int HANDLER_WECHATSHARE_PROGRAM = 19;		// 微信分享小程序
	public static final int HANDLER_UPDATE_PROGRESS = 20;			// 游戏更新进度
	public static final int HANDLER_UPDATE = 27;						// 游戏更新
	public static final int HANDLER_UPDATE_FAIL = 28;				// 游戏更新失败
	public static final int HANDLER_UPDATE_SUCCESS = 29;				// 游戏更新成功
	public static final int HANDLER_WEIXINPAY = 25;					// 微信支付
	public static final int HANDLER_ALIPAY = 24;						// 支付宝支付
	public static final int HANDLER_GAME_START = 31;					// 进入游戏
	public static final int HANDLER_GAME_END = 32;					// 退出游戏

	/**
	 * These codes are posted by the worker thread in weixin_pay after it reads the server's "type"
	 * field, and by the methods that react to them.
	 */
	public static final int HANDLER_SELECT_WEIXINPAY_NATIVE = 101;	// App内微信原生支付
	public static final int HANDLER_SELECT_WEIXINPAY_H5 = 103;		// App内微信H5支付
	public static final int HANDLER_SELECT_WEIXINPAY_FAIL = 104;		// App内微信支付失败
	public static final int HANDLER_SELECT_WEIXINPAY_PROGRAM = 105;	// 唤醒小程序

	/**
	 * These codes are posted by the worker thread in ali_pay, chosen by the server's "type" field.
	 */
	public static final int HANDLER_SELECT_ALIPAY_NATIVE = 201;		// App内支付宝原生支付
	public static final int HANDLER_SELECT_ALIPAY_H5 = 203;			// App内支付宝H5支付
	public static final int HANDLER_SELECT_ALIPAY_FAIL = 204;		// App内支付宝支付失败

	// ===========================================================
	// Fields
	// ===========================================================
	public static int sint_paytype = 0;								//支付类型
	/**
	 * weixin_pay and ali_pay write these order fields on the handler thread just before starting
	 * their worker, and the worker reads them when it builds its request, so they hold the latest
	 * order that was started.
	 */
	public static int sint_bp_method = 0;							// 充值方式
	public static String sstr_bp_orderid = "";						// 充值订单
	public static String sstr_bp_productid = "";						// 充值商品ID
	public static String sstr_bp_productname = "";					// 充值商品名称
	public static int sint_bp_price = 0;								// 充值金额
	public static int sint_bp_userid = 0;							// 游戏用户ID
	public static int sint_bp_param = 0;
	/**
	 * Set before System.load in so_update_success, so the downloaded library is loaded at most
	 * once per process even if the success message arrives again after a retry.
	 */
	public static boolean mSoLoaded = false;							// 更新的SO是否加载

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void handleMessage(Message message) {
		// Codes without a case here are ignored.
		switch (message.what) {
			case HANDLER_SHOW_DIALOG:
				showDialog(message);
				break;
			case HANDLER_SHOW_EDITBOX_DIALOG:
				showEditBoxDialog(message);
				break;
			case HANDLER_SHOW_MESSAGEBOX:
				show_messagebox(message);
				break;
			case HANDLER_OPEN_URL:
				open_url(message);
				break;
			case HANDLER_SHOW_URL:
				show_url(message);
				break;
			case HANDLER_RUN_URL:
				run_url(message);
				break;
			case HANDLER_UPDATE:
				so_update(message);
				break;
			case HANDLER_UPDATE_PROGRESS:
				so_update_progress(message);
				break;
			case HANDLER_UPDATE_FAIL:
				so_update_fail(message);
				break;
			case HANDLER_UPDATE_SUCCESS:
				so_update_success(message);
				break;				
			case HANDLER_WEIXINPAY:
				weixin_pay(message);
				break;
			case HANDLER_ALIPAY:
				ali_pay(message);
				break;
			case HANDLER_GAME_START:
				game_start(message);
				break;
			case HANDLER_GAME_END:
				game_end(message);
				break;
			case HANDLER_SELECT_WEIXINPAY_NATIVE:
				weixin_pay_native(message);
				break;
			case HANDLER_SELECT_WEIXINPAY_PROGRAM:
				weixin_pay_program(message);
				break;
			case HANDLER_SELECT_WEIXINPAY_H5:
				weixin_pay_h5(message);
				break;
			case HANDLER_SELECT_WEIXINPAY_FAIL:
				weixin_pay_fail(message);
				break;
			case HANDLER_SELECT_ALIPAY_NATIVE:
				ali_pay_native(message);
				break;
			case HANDLER_SELECT_ALIPAY_H5:
				ali_pay_h5(message);
				break;
			case HANDLER_SELECT_ALIPAY_FAIL:
				ali_pay_fail(message);
				break;
			case HANDLER_LAUNCHWECHAT_PROGRAM:
				launchwechat_program(message);
				break;
			case HANDLER_WECHATSHARE:
				wechatshare(message);
				break;
			case HANDLER_WECHATSHARE_IMAGE:
				wechatshare_image(message);
				break;
			case HANDLER_WECHATAUTH:
				wechatauth(message);
				break;
			case HANDLER_CHANNEL_PAY:
				channel_pay(message);
				break;
			case HANDLER_CHANNEL_INIT:
				channel_init(message);
				break;
			case HANDLER_CHANNEL_LOGIN:
				channel_login(message);
				break;
			case HANDLER_CHANNEL_LOGOUT:
				channel_logout(message);
				break;
			case HANDLER_WECHATSHARE_PROGRAM:
				wechatshare_program(message);
				break;
		}
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	// 更新SO
	public void so_update(Message message){
		// The network and file work runs on a new thread; each result is queued back with
		// sendMessage, so the dialogs and the library load happen on the handler's thread.
		new Thread(new Runnable(){
			public void run(){
				Message hndMessage = new Message();
				// The active library lives in the app's private files directory, and its current
				// digest is sent to the server so the server can tell whether this copy is already
				// current.
				String strFolder = Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath();
				String strTargetPath = strFolder + File.separator + "libcocos2dcpp.so";
				String strSrcMd5 = MD5.getFileDigest(strTargetPath);

				String strSourceURL;
				String strSourceMD5;
				try{
					hndMessage.what = HANDLER_UPDATE_PROGRESS;
					// arg1 carries a percent from 0 to 100 and obj the status text;
					// so_update_progress in this class ignores both.
					hndMessage.arg1 = 0;
					hndMessage.obj = "正在连接服务器...";
					sendMessage(hndMessage);

					// 向服务器发送信息
					String strRequest;
					// Only an os.arch of exactly "aarch64" requests the arm64-v8a build; every
					// other architecture requests armeabi-v7a.
					if(System.getProperty("os.arch").equals("aarch64"))
						 strRequest = String.format("https://init.game-portal.example/mobile/update.php?appid=%s&areaid=1&channelid=%s&keyword=%s&version=%s&md5=%s&abi=arm64-v8a", Cocos2dxActivity.BOOKSE_APP_ID, Cocos2dxActivity.BOOKSE_CHANNEL_ID, Cocos2dxActivity.BOOKSE_KEYWORD, Cocos2dxActivity.BOOKSE_VERSION, strSrcMd5);
					else
						strRequest = String.format("https://init.game-portal.example/mobile/update.php?appid=%s&areaid=1&channelid=%s&keyword=%s&version=%s&md5=%s&&abi=armeabi-v7a", Cocos2dxActivity.BOOKSE_APP_ID, Cocos2dxActivity.BOOKSE_CHANNEL_ID, Cocos2dxActivity.BOOKSE_KEYWORD, Cocos2dxActivity.BOOKSE_VERSION, strSrcMd5);

					// Only a connect timeout of 3000 ms is set, and any IOException from
					// connecting or reading lands in the catch below as DATA_FAIL, not NET_FAIL.
					HttpURLConnection conn = (HttpURLConnection)(new URL(strRequest).openConnection());
					conn.setDoOutput(false);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setUseCaches(true);
					conn.setInstanceFollowRedirects(true);
					conn.setConnectTimeout(3000);
					conn.connect();

					int intCode = conn.getResponseCode();
					// Only a reply other than HTTP 200 counts as a network failure; the dialog for
					// it offers close or retry.
					if (intCode != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE_FAIL;
						hndMessage.arg1 = CODE_UPDATE_NET_FAIL;
						sendMessage(hndMessage);
						return;
					}

					//读取服务器端返回的内容
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					// The lines are joined with newlines and parsed as a whole, since the JSON may
					// span several lines.
					String result = "";
					String readLine = null;
					while((readLine = reader.readLine()) != null) {
						result += readLine + "\n";
					}
					reader.close();
					conn.disconnect();

					// 获取升级信息
					JSONObject jsonObj = new JSONObject(result);
					JSONObject resdata = jsonObj.getJSONObject("resdata");
					strSourceURL = resdata.getString("url");
					strSourceMD5 = resdata.getString("md5");
				} catch (Exception e) {
					e.printStackTrace();
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_FAIL;
					hndMessage.arg1 = CODE_UPDATE_DATA_FAIL;
					sendMessage(hndMessage);
					return;
				}

				// An empty url or md5 means the server offered nothing usable, which is also
				// reported as DATA_FAIL.
				if(strSourceURL.isEmpty()){
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_FAIL;
					hndMessage.arg1 = CODE_UPDATE_DATA_FAIL;
					sendMessage(hndMessage);
					return;
				}
				if(strSourceMD5.isEmpty()){
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_FAIL;
					hndMessage.arg1 = CODE_UPDATE_DATA_FAIL;
					sendMessage(hndMessage);
					return;
				}

				// 已经安装最新的更新包
				if(strSrcMd5.equalsIgnoreCase(strSourceMD5)){
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_SUCCESS;
					sendMessage(hndMessage);
					return;
				}

				// 从安装包更新
				boolean bIsSoInstalled = false;
				// The library shipped in the APK's native library directory is tried first: when
				// its digest equals the server's, it is copied over the target instead of being
				// downloaded.
				String strApkFile = Cocos2dxApplication.mAppContext.getApplicationInfo().nativeLibraryDir + File.separator + "libcocos2dcpp.so";
				String strApkFileMD5Sum = MD5.getFileDigest(strApkFile);
				if(strApkFileMD5Sum.equalsIgnoreCase(strSourceMD5)){
					// 复制文件到目标处
					File libFile = new File(strTargetPath);
					if(libFile.exists()) libFile.delete();
					Cocos2dxHelper.copy_file(new File(strApkFile), libFile);					
					// 检查文件的MD5
					String strFileMD5Sum = MD5.getFileDigest(strTargetPath);
					// If the copied file's digest still differs, bIsSoInstalled stays false and
					// the code falls through to the network download.
					if(strFileMD5Sum.equalsIgnoreCase(strSourceMD5)){
						bIsSoInstalled = true;
						hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE_SUCCESS;
						sendMessage(hndMessage);
					}
				}
				if(bIsSoInstalled){
					return;
				}

				// 从网络更新
				FileOutputStream fos = null;
				BufferedInputStream bis = null;
				// The download goes to a separate ".temp" file, so a partial download never
				// replaces the target library directly.
				String strTempFile = strTargetPath + ".temp";
				try {
					URL url = new URL(strSourceURL);
					HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
					httpConnection.setRequestMethod("GET");
					httpConnection.setConnectTimeout(5000);
					httpConnection.setUseCaches(false);
					httpConnection.setInstanceFollowRedirects(true);
					// getContentLength gives the byte count of the reply, or -1 when the server
					// does not send one.
					int intTotalSize = httpConnection.getContentLength();
					bis = new BufferedInputStream(httpConnection.getInputStream());
					File tempFile = new File(strTempFile);
					if(tempFile.exists()) tempFile.delete();
					fos = new FileOutputStream(tempFile);
					int intDlProgress = 0;
					int intDealSize = 0;
					byte[] buf = new byte[10240];
					int len;
					while ((len = bis.read(buf)) != -1) {
						intDealSize = intDealSize + len;
						// Example: 2,500,000 of 10,000,000 bytes gives 25; the multiply is done in
						// long so it cannot overflow. A message is sent only when the whole
						// percent rises, so there are at most about 100 of them. A length of -1
						// gives negative values and no messages, and a length of 0 throws
						// ArithmeticException, which the catch reports as IO_FAIL.
						int intProgress = (int)(intDealSize * 100L / intTotalSize);
						if(intProgress > intDlProgress){
							intDlProgress = intProgress;
							hndMessage = new Message();
							hndMessage.what = HANDLER_UPDATE_PROGRESS;
							hndMessage.arg1 = intDlProgress;
							hndMessage.obj = "正在下载更新...("+intDlProgress+"%)";
							sendMessage(hndMessage);
						}
						fos.write(buf, 0, len);
						fos.flush();
					}
					fos.flush();
					bis.close();
					bis = null;
					fos.close();
					fos = null;
				} catch (Exception e) {
					// Both streams are closed here on failure; they are set to null after a normal
					// close so they are never closed twice.
					e.printStackTrace();
					if(bis != null){
						try {
							bis.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_FAIL;
					hndMessage.arg1 = CODE_UPDATE_IO_FAIL;
					sendMessage(hndMessage);
					return;
				}

				// The download is a zip archive; the entry named libcocos2dcpp.so is extracted
				// over the target path and the archive is deleted.
				File tempFile = new File(strTempFile);
				Cocos2dxHelper.unZip(tempFile, "libcocos2dcpp.so", strTargetPath);
				tempFile.delete();

				String strFileMD5Sum = MD5.getFileDigest(strTargetPath);
				// The extracted file must match the server's digest before success is reported;
				// otherwise DATA_FAIL is sent.
				if(strFileMD5Sum.equalsIgnoreCase(strSourceMD5)){
					// 更新成功
					hndMessage = new Message();
					hndMessage.what = HANDLER_UPDATE_SUCCESS;
					sendMessage(hndMessage);
					return;
				}
				hndMessage = new Message();
				hndMessage.what = HANDLER_UPDATE_FAIL;
				hndMessage.arg1 = CODE_UPDATE_DATA_FAIL;
				sendMessage(hndMessage);
			}
		}).start();
	}
	/**
	 * Receives the percent and status text posted by so_update; it does nothing in this class.
	 */
	public void so_update_progress(Message message){
	}
	/**
	 * Loads the verified library from the files directory and then starts the game through the
	 * activity; if mActivity is null, the library is still loaded but the game is not started.
	 */
	public void so_update_success(Message message){
		// 加载动态库
		if(!mSoLoaded){
			mSoLoaded = true;
			String strFileName = Cocos2dxApplication.mAppContext.getFilesDir().getAbsolutePath() + File.separator + "libcocos2dcpp.so";			
			System.load(strFileName);
		}

		// 进入游戏循环
		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
		if(null != activity){
			activity.init();
			Cocos2dxHelper.waitContinue();
		}
	}
	/**
	 * Without a live activity there is nothing to attach a dialog to, so the failure is dropped.
	 * Each dialog can't be dismissed by touch or the back key, so the player must choose a button.
	 */
	public void so_update_fail(Message message) {
		if(Cocos2dxActivity.mActivity == null)
			return;

		final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
		switch(message.arg1){
			case CODE_UPDATE_NET_FAIL:
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);    
				dialog.title("提示");
				dialog.content("检测到网络异常,请确认网络连接正常后再重新尝试");
				dialog.contentAlignment(1);
				dialog.buttonCount(2);
				dialog.titleTextSize(23);
				dialog.widthScale(0.5f);
				dialog.heightScale(0.5f);
				// The button texts and setButtonClickListeners take the same order, so the first
				// listener belongs to the first text; here "关闭" ends the process and "重试" queues
				// HANDLER_UPDATE, which runs the whole so_update check again.
				dialog.buttonTexts("关闭", "重试");
				dialog.show();
				dialog.setButtonClickListeners(new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());						
					}
				},new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
					
						Message hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE;
						sendMessage(hndMessage);
					}
				});
				break;
			case CODE_UPDATE_IO_FAIL:
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.title("提示");
				dialog.content("更新时发生异常,请检查网络或手机内存是否正常");
				dialog.contentAlignment(1);
				dialog.buttonCount(2);
				dialog.titleTextSize(23);
				dialog.widthScale(0.5f);
				dialog.heightScale(0.5f);
				dialog.buttonTexts("关闭", "重试");
				dialog.show();
				dialog.setButtonClickListeners(new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				},new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();

						Message hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE;
						sendMessage(hndMessage);
					}
				});
				break;
			case CODE_UPDATE_DATA_FAIL:
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);    
				dialog.title("提示");
				dialog.content("更新时发生异常,请联系管理员解决或重新尝试");
				dialog.contentAlignment(1);
				dialog.buttonCount(2);
				dialog.titleTextSize(23);
				dialog.widthScale(0.5f);
				dialog.heightScale(0.5f);
				// In this case the order is reversed: the first button retries, and the second
				// contacts support.
				dialog.buttonTexts("重试", "联系客服");
				dialog.show();
				dialog.setButtonClickListeners(new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						
						Message hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE;
						sendMessage(hndMessage);
					}
				},new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						
						// Queues the same DATA_FAIL again so this dialog returns, then queues
						// HANDLER_SHOW_URL with the support page; the handler processes them in
						// that order.
						Message hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE_FAIL;
						hndMessage.arg1 = CODE_UPDATE_DATA_FAIL;
						sendMessage(hndMessage);
						
						String strURL = String.format("https://init.game-portal.example/mobile/custom.php?userid=1&kindid=%s&areaid=1&channelid=%s&keyword=%s&version=%s", Cocos2dxActivity.BOOKSE_APP_ID, Cocos2dxActivity.BOOKSE_CHANNEL_ID, Cocos2dxActivity.BOOKSE_KEYWORD, Cocos2dxActivity.BOOKSE_VERSION);
						Message message = new Message();
						message.what = HANDLER_SHOW_URL;
						message.obj = strURL;
						sendMessage(message);
					}
				});
				break;
			case CODE_UPDATE_UNKNOWN_FAIL:
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);    
				dialog.title("提示");
				dialog.content("更新时发生异常,请检查网络是否正常或关闭后重新尝试");
				dialog.contentAlignment(1);
				dialog.buttonCount(2);
				dialog.titleTextSize(23);
				dialog.widthScale(0.5f);
				dialog.heightScale(0.5f);
				dialog.buttonTexts("关闭", "重试");
				dialog.show();
				dialog.setButtonClickListeners(new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				},new ButtonClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
					
						Message hndMessage = new Message();
						hndMessage.what = HANDLER_UPDATE;
						sendMessage(hndMessage);
					}
				});
				break;
		}
	}

	/**
	 * The value returned here becomes sint_bp_method and the method= parameter of the Alipay order
	 * request; in this class it is always 0.
	 */
	public int method_ali_pay(){
		return 0;
	}

	/**
	 * The value returned here becomes sint_bp_method and the method= parameter of the WeChat order
	 * request; in this class it is always 0.
	 */
	public int method_wechat_pay(){
		return 0;
	}

	/**
	 * The channel hooks are dispatched by handleMessage but do nothing in this class.
	 */
	public void channel_init(Message message){
	}

	public void channel_login(Message message){
	}

	public void channel_logout(Message message){
	}	

	public void channel_pay(Message message){
	}

	// 进入游戏
	public void game_start(Message message){
	}

	// 退出游戏
	public void game_end(Message message){
	}	

	// 微信支付
	public void weixin_pay(Message message){
		// The map must hold orderid, product_id, product_name, price, userid and param. The
		// parseInt calls run outside the worker's try, so a missing or non-numeric value throws
		// NumberFormatException out of handleMessage before any request is made.
		HashMap<String, String> map = (HashMap<String, String>)message.obj;
		sstr_bp_orderid = map.get("orderid");
		sstr_bp_productid = map.get("product_id");
		sstr_bp_productname = map.get("product_name");
		sint_bp_price = Integer.parseInt(map.get("price"));
		sint_bp_userid = Integer.parseInt(map.get("userid"));
		sint_bp_param = Integer.parseInt(map.get("param"));
		sint_bp_method = method_wechat_pay();
		// sint_paytype records the provider of the last order: 1 here, 2 in ali_pay.
		sint_paytype = 1;
		new Thread(new Runnable(){
			public void run(){
				try{
					// Two zeros are written after the price, so a price of 6 is sent as "600".
					// Only the product name is URL-encoded as UTF-8, and the order id is inserted
					// as it is.
					final String strRequestURL = String.format("https://open.pay-center.example/mobile/wechat.php?method=%d&orderid=%s&product=%s&price=%d00&appid=%s", sint_bp_method, sstr_bp_orderid, URLEncoder.encode(sstr_bp_productname, "UTF-8"), sint_bp_price, Cocos2dxActivity.WECHAT_APP_ID);
					Message hndMessage;
					HttpURLConnection conn = (HttpURLConnection)(new URL(strRequestURL).openConnection());
					conn.setDoOutput(false);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setUseCaches(true);
					conn.setInstanceFollowRedirects(true);
					conn.setConnectTimeout(3000);
					conn.connect();

					int intCode = conn.getResponseCode();
					if (intCode != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_WEIXINPAY_FAIL;
						sendMessage(hndMessage);
						return;
					}

					//读取服务器端返回的内容
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String result = "";
					String readLine = null;
					while((readLine = reader.readLine()) != null) {
						result += readLine + "\n";
					}
					reader.close();
					conn.disconnect();

					// 获取支付信息
					JSONObject jsonObj = new JSONObject(result);
					// The reply's "type" decides the route: 1 packs the fields of "data" into a
					// map for HANDLER_SELECT_WEIXINPAY_NATIVE; 3 passes "data" as an order string
					// to the H5 page; 4 opens a mini-program; any other value is a failure.
					int intType = jsonObj.getInt("type");
					if(intType == 1){
						JSONObject data = jsonObj.getJSONObject("data");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("appid", data.getString("appid"));
						params.put("mchid", data.getString("mchid"));
						params.put("prepayid", data.getString("prepayid"));
						params.put("package", data.getString("package"));
						params.put("noncestr", data.getString("noncestr"));
						params.put("timestamp", data.getString("timestamp"));
						params.put("sign", data.getString("sign"));
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_WEIXINPAY_NATIVE;
						hndMessage.obj = params;
					}else if(intType == 3){
						String strData = jsonObj.getString("data");
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_WEIXINPAY_H5;
						hndMessage.obj = strData;
						sendMessage(hndMessage);
						return;
					}else if(intType == 4){
						// This check runs on the worker thread, which is why weixin_pay_check
						// shows its dialog through runOnUiThread. When it fails, no message is
						// sent, because the check has already reported "fail" to native code.
						if(!weixin_pay_check()) return;

						IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
						api.openWXApp();
						JSONObject data = jsonObj.getJSONObject("data");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("username", data.getString("username"));
						params.put("path", data.getString("path"));
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_WEIXINPAY_PROGRAM;
						hndMessage.obj = params;
					}else{
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_WEIXINPAY_FAIL;
					}
					sendMessage(hndMessage);
				}catch(Exception e){
					Message hndMessage = new Message();
					hndMessage.what = HANDLER_SELECT_WEIXINPAY_FAIL;
					sendMessage(hndMessage);
				}
			}
		}).start();
	}

	/**
	 * Returns true when WeChat is installed. Otherwise it queues a one-button notice on the UI
	 * thread, reports "fail" through nativeweixinpaycallback and returns false, so callers may run
	 * on any thread.
	 */
	public boolean weixin_pay_check(){
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
		if(!api.isWXAppInstalled()){
			Cocos2dxActivity.mActivity.runOnUiThread(new Runnable(){
				public void run(){
					final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);		   
					dialog.title("提示");
					dialog.content("请安装微信后再尝试");
					dialog.contentAlignment(0);
					dialog.buttonCount(1);
					dialog.titleTextSize(23);
					dialog.widthScale(0.5f);
					dialog.heightScale(0.5f);
					dialog.buttonTexts("确定");
					dialog.show();
					dialog.setButtonClickListeners(new ButtonClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
				}
			});
			Cocos2dxHelper.nativeweixinpaycallback("fail");
			return false;
		}
		return true;
	}
	/**
	 * Receives the native payment parameters map built by weixin_pay for reply type 1; it does
	 * nothing in this class.
	 */
	public void weixin_pay_native(Message message){
	}

	/**
	 * The order serial id from the server is appended to the payment page address. The address is
	 * passed as the intent's action, not its data, and request code 12501 (12502 in ali_pay_h5)
	 * marks which provider's result comes back.
	 */
	public void weixin_pay_h5(Message message){
		String strRequestURL = "https://open.game-portal.example/hpay/pay.aspx?order_serialid=" + message.obj;
		Intent intent = new Intent(Cocos2dxActivity.mActivity, Cocos2dxWebToolsActivity.class);
		intent.setAction(strRequestURL);
		Cocos2dxActivity.mActivity.startActivityForResult(intent, 12501);
	}

	public void weixin_pay_program(Message message){
		// Repeats the install check because this runs as a separate message, after the worker
		// thread has already checked once.
		if(!weixin_pay_check()) return;

		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);

		HashMap<String, String> params = (HashMap<String, String>)message.obj;
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = params.get("username");
		req.path = params.get("path");
		// Always opens the release build of the mini-program named by the server's username and
		// path.
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req);
	}

	/**
	 * A failure of any kind is reported to native code as the single string "fail".
	 */
	public void weixin_pay_fail(Message message) {
		Cocos2dxHelper.nativeweixinpaycallback("fail");
	}
	
	// 支付宝支付
	public void ali_pay(Message message){
		// This takes the same map keys and parse rules as weixin_pay, but stores sint_paytype 2
		// and uses the Alipay method value.
		HashMap<String, String> map = (HashMap<String, String>)message.obj;
		sstr_bp_orderid = map.get("orderid");
		sstr_bp_productid = map.get("product_id");
		sstr_bp_productname = map.get("product_name");
		sint_bp_price = Integer.parseInt(map.get("price"));
		sint_bp_userid = Integer.parseInt(map.get("userid"));
		sint_bp_param = Integer.parseInt(map.get("param"));
		sint_bp_method = method_ali_pay();
		sint_paytype = 2;
		new Thread(new Runnable(){
			public void run(){
				try{
					// Unlike the WeChat request, the price is sent without extra zeros and no app
					// id is added.
					final String strRequestURL = String.format("https://open.pay-center.example/mobile/alipay.php?method=%d&orderid=%s&product=%s&price=%d", sint_bp_method, sstr_bp_orderid, URLEncoder.encode(sstr_bp_productname, "UTF-8"), sint_bp_price);
					Message hndMessage;
					HttpURLConnection conn = (HttpURLConnection)(new URL(strRequestURL).openConnection());
					conn.setDoOutput(false);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setUseCaches(true);
					conn.setInstanceFollowRedirects(true);
					conn.setConnectTimeout(3000);
					conn.connect();

					int intCode = conn.getResponseCode();
					if (intCode != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_ALIPAY_FAIL;
						sendMessage(hndMessage);
						return;
					}

					//读取服务器端返回的内容
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String result = "";
					String readLine = null;
					while((readLine = reader.readLine()) != null) {
						result += readLine + "\n";
					}
					reader.close();
					conn.disconnect();

					// 获取支付信息
					JSONObject jsonObj = new JSONObject(result);
					int intType = jsonObj.getInt("type");
					// "data" is read before the type is checked, so a reply without it fails even
					// when the type would have been a failure anyway.
					String strData = jsonObj.getString("data");
					if(intType == 1){
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_ALIPAY_NATIVE;
						hndMessage.obj = strData;
					}else if(intType == 3){
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_ALIPAY_H5;
						hndMessage.obj = strData;
					}else{
						hndMessage = new Message();
						hndMessage.what = HANDLER_SELECT_ALIPAY_FAIL;
					}
					sendMessage(hndMessage);
				}catch(Exception e){
					Message hndMessage = new Message();
					hndMessage.what = HANDLER_SELECT_ALIPAY_FAIL;
					sendMessage(hndMessage);
				}
			}
		}).start();
	}
	/**
	 * Receives the order string posted for reply type 1; it does nothing in this class.
	 */
	public void ali_pay_native(Message message){
	}

	public void ali_pay_h5(Message message){
		String strRequestURL = "https://open.game-portal.example/hpay/pay.aspx?order_serialid=" + message.obj;
		Intent intent = new Intent(Cocos2dxActivity.mActivity, Cocos2dxWebToolsActivity.class);
		intent.setAction(strRequestURL);
		Cocos2dxActivity.mActivity.startActivityForResult(intent, 12502);
	}
	/**
	 * The message carries nothing; native code only learns "fail".
	 */
	public void ali_pay_fail(Message message){
		Cocos2dxHelper.nativealipaycallback("fail");
	}

	// 打开网址
	public void open_url(Message message) {
		String strURL = (String)message.obj;
		
		if(strURL.endsWith("://")){
			String strPackageName = strURL.substring(0, strURL.length() - 3);
			try {
				Intent intent = Cocos2dxActivity.mActivity.getPackageManager().getLaunchIntentForPackage(strPackageName);  
				Cocos2dxActivity.mActivity.startActivity(intent); 
			} catch(Exception e){			
			}
		}else{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse(strURL);
			intent.setData(url);
			Cocos2dxActivity.mActivity.startActivity(intent);
		}
	}

	// 运行网址
	public void run_url(Message message) {
		// The word "landscape" anywhere in the URL picks the landscape web game activity. The game
		// is started for a result with request code 12401.
		String strURL = (String)message.obj;

		Intent intent;
		if(strURL.contains("landscape")){
			intent =  new Intent(Cocos2dxActivity.mActivity, Cocos2dxLandscapeWebGameActivity.class);
		}else{
			intent =  new Intent(Cocos2dxActivity.mActivity, Cocos2dxWebGameActivity.class);
		}
		Uri url = Uri.parse(strURL);
		intent.setData(url);
		Cocos2dxActivity.mActivity.startActivityForResult(intent, 12401);
	}

	// 显示网址
	public void show_url(Message message) {
		// This handles "://" strings as open_url does; other URLs open in one of the in-app web
		// views, chosen by "landscape" as in run_url, with no result requested.
		String strURL = (String)message.obj;
		

		if(strURL.endsWith("://")){
			String strPackageName = strURL.substring(0, strURL.length() - 3);
			try {
				Intent intent = Cocos2dxActivity.mActivity.getPackageManager().getLaunchIntentForPackage(strPackageName);  
				Cocos2dxActivity.mActivity.startActivity(intent); 
			} catch(Exception e){			
			}
			return;
		}else{
			Intent intent;
			if(strURL.contains("landscape")){
				intent =  new Intent(Cocos2dxActivity.mActivity, Cocos2dxLandscapeWebView.class);
			}else{
				intent =  new Intent(Cocos2dxActivity.mActivity, Cocos2dxWebView.class);
			}
			Uri url = Uri.parse(strURL);
			intent.setData(url);
			Cocos2dxActivity.mActivity.startActivity(intent);
		}
	}

	// 微信登录
	public void wechatauth(Message message){
		// When WeChat is missing, the player sees a notice and native code gets -1 with an empty
		// string. Otherwise an auth request with scope "snsapi_userinfo" and state "auth_game" is
		// sent, and its response is not handled in this class.
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
		if(!api.isWXAppInstalled()){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title("提示");
			dialog.content("请安装微信后再尝试");
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			Cocos2dxHelper.nativewechatlogincallback(-1, "");
			return;
		}
		
		// 请求微信登录授权
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "auth_game";
		api.sendReq(req);
	}

	// 唤醒小程序
	public void launchwechat_program(Message message){
		// When WeChat is missing, the notice is shown and nativelaunchwechatcallback receives 1
		// and "fail".
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);

		if(!api.isWXAppInstalled()){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title("提示");
			dialog.content("请安装微信后再尝试");
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			Cocos2dxHelper.nativelaunchwechatcallback(1, "fail");
			return;
		}
		// WeChat is brought to the front before the launch request is sent. obj must be a map with
		// "username" and "path".
		api.openWXApp();

		HashMap<String, String> params = (HashMap<String, String>)message.obj;
		String strUserName = params.get("username");
		String strPath = params.get("path");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = strUserName;
		req.path = strPath;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req);
	}

	// 微信分享
	public void wechatshare(Message message){
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
		if(!api.isWXAppInstalled()){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title("提示");
			dialog.content("请安装微信后再尝试");
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			Cocos2dxHelper.nativesharewechatcallback(1, "fail");
			return;
		}

		// The description is read from the key "messgae" exactly as spelled, so callers must use
		// that key. The thumbnail must compress to 256*128 = 32768 bytes or less.
		HashMap<String, String> params = (HashMap<String, String>)message.obj;
		String strTitle = params.get("title");
		String strMessage = params.get("messgae");
		String strIcon = params.get("icon");
		String strURL = params.get("url");
		int intType = Integer.parseInt(params.get("type"));

		// 分享网页
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = strURL;
		WXMediaMessage wxmessage = new WXMediaMessage(webpage);
		wxmessage.title = strTitle;
		wxmessage.description = strMessage; 
		wxmessage.thumbData = imageThumbBytes(strIcon, 256*128);

		SendMessageToWX.Req req = new  SendMessageToWX.Req();
		req.transaction = "SESSION" + System.currentTimeMillis(); 
		req.message = wxmessage;
		// A type of 0 shares to a chat; any other value shares to the timeline.
		if(intType == 0){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	// 微信图片分享
	public void wechatshare_image(Message message){
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
		if(!api.isWXAppInstalled()){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title("提示");
			dialog.content("请安装微信后再尝试");
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			Cocos2dxHelper.nativesharewechatcallback(1, "fail");
			return;
		}

		// obj is a file path, or an asset path when no such file exists. arg1 chooses the scene as
		// in wechatshare.
		String strImage = (String)message.obj;
		int intType = message.arg1;

		WXMediaMessage wxmessage = new WXMediaMessage();
		// The full image is shrunk until its JPEG is at most 1 MiB, and the thumbnail is limited
		// to 32768 bytes.
		WXImageObject wxpicture = new WXImageObject(imageThumb(strImage, 1024*1024));
		wxmessage.mediaObject = wxpicture;
		wxmessage.thumbData = imageThumbBytes(strImage, 256*128);
		SendMessageToWX.Req req = new  SendMessageToWX.Req();
		req.transaction = "SESSION" + System.currentTimeMillis(); 
		req.message = wxmessage;
		if(intType == 0){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	// 微信分享小程序
	public void wechatshare_program(Message message){
		IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.mActivity, Cocos2dxActivity.WECHAT_APP_ID);
		if(!api.isWXAppInstalled()){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title("提示");
			dialog.content("请安装微信后再尝试");
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
				}
			});
			Cocos2dxHelper.nativesharewechatcallback(1, "fail");
			return;
		}

		HashMap<String, String> params = (HashMap<String, String>)message.obj;
		String strTitle = params.get("title");
		String strMessage = params.get("message");
		String strURL = params.get("url");
		String strImage = params.get("image");

		String strUserName = params.get("username");
		String strPath = params.get("path");

		// An empty url is replaced by a fallback page, since the mini-program object always gets a
		// webpage URL. The thumbnail here may be up to 128*1024 = 131072 bytes, and the scene is
		// always a chat.
		if(strURL.length() == 0) strURL = "https://www.game-portal.example";

		WXMiniProgramObject miniProgram = new WXMiniProgramObject();
		miniProgram.webpageUrl = strURL;
		miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		miniProgram.userName = strUserName;
		miniProgram.path = strPath;

		WXMediaMessage wxmessage = new WXMediaMessage(miniProgram);
		wxmessage.title = strTitle;
		wxmessage.description = strMessage;
		wxmessage.thumbData = imageThumbBytes(strImage, 128*1024);
		SendMessageToWX.Req req = new  SendMessageToWX.Req();
		req.transaction = "SESSION" + System.currentTimeMillis(); 
		req.message = wxmessage;
		req.scene =  SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	// 显示对话框
	public void showDialog(Message message) {
		// A one-button notice with the caller's "title" and "message"; nothing is reported back
		// when it closes.
		HashMap<String, String> map = (HashMap<String, String>)message.obj;
		String strTitle = map.get("title");
		String strMessage = map.get("message");

		final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);		   
		dialog.title(strTitle);
		dialog.content(strMessage);
		dialog.contentAlignment(0);
		dialog.buttonCount(1);
		dialog.titleTextSize(23);
		dialog.widthScale(0.5f);
		dialog.heightScale(0.5f);
		dialog.buttonTexts("确定");
		dialog.show();
		dialog.setButtonClickListeners(new ButtonClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
	}

	// 显示输入框对话框
	public void showEditBoxDialog(Message message) {
		// obj must be an EditBoxMessage; its six fields are passed to the dialog in constructor
		// order.
		EditBoxMessage editBoxMessage = (EditBoxMessage)message.obj;
		Cocos2dxEditBoxDialog dialog = new Cocos2dxEditBoxDialog(Cocos2dxActivity.mActivity, editBoxMessage.title, editBoxMessage.content, editBoxMessage.inputMode, editBoxMessage.inputFlag, editBoxMessage.returnType, editBoxMessage.maxLength);
		dialog.show();
	}

	// 显示消息框对话框
	public void show_messagebox(Message message) {
		HashMap<String, String> map = (HashMap<String, String>)message.obj;
		final String strTitle = map.get("title");
		final String strMessage = map.get("message");
		// A type of 0 shows one button that reports "ok". Any other value shows "确定" and "取消",
		// which report "ok" or "cancel" through nativemessageboxcallback. A missing or non-numeric
		// "type" throws before any dialog is made.
		final int intType = Integer.parseInt(map.get("type"));

		if(intType == 0 ){
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title(strTitle);
			dialog.content(strMessage);
			dialog.contentAlignment(0);
			dialog.buttonCount(1);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);
			dialog.buttonTexts("确定");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					Cocos2dxHelper.nativemessageboxcallback("ok");
				}
			});				
		}else{
			final MessageDialog dialog = new MessageDialog(Cocos2dxActivity.mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);		   
			dialog.title(strTitle);
			dialog.content(strMessage);
			dialog.contentAlignment(1);
			dialog.buttonCount(2);
			dialog.titleTextSize(23);
			dialog.widthScale(0.5f);
			dialog.heightScale(0.5f);			
			dialog.buttonTexts("确定", "取消");
			dialog.show();
			dialog.setButtonClickListeners(new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					Cocos2dxHelper.nativemessageboxcallback("ok");
				}
			},new ButtonClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					Cocos2dxHelper.nativemessageboxcallback("cancel");
				}
			});
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	public static class DialogMessage {		
		/**
		 * Holds a title and message pair for a dialog.
		 */
		public String title;
		public String message;		

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;			
		}
	}

	/**
	 * Carries the edit box settings from the caller to showEditBoxDialog inside message.obj.
	 */
	public static class EditBoxMessage {
		public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
			this.content = content;
			this.title = title;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
		public String content;
		public String title;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
	}

	/**
	 * The path is opened as a file when one exists there, and otherwise as an asset with the same
	 * path. The image is compressed to JPEG at quality 80; while the bytes exceed maxMemorySize,
	 * both sides are halved and it tries again. Example: 2000x1500 over the limit tries 1000x750,
	 * then 500x375. The fitting JPEG is decoded back into a Bitmap. Any failure, such as an
	 * undecodable image or sides halved down to 0, returns null.
	 */
	public static Bitmap imageThumb(String absPath, int maxMemorySize) {
		try {
			Bitmap image;
			File file = new File(absPath);
			InputStream inputStream;
			if(file.exists()){
				inputStream = new FileInputStream(absPath);
				image = BitmapFactory.decodeStream(inputStream);
			}else{
				inputStream = Cocos2dxApplication.mAppContext.getAssets().open(absPath);
				image = BitmapFactory.decodeStream(inputStream);
			}
			inputStream.close();

			int originWidth = image.getWidth();
			int originHeight = image.getHeight();
			int imageWidth = originWidth;
			int imageHeight = originHeight;
			Bitmap newBitmap;
			while (true) {
				// 按当前尺寸压缩,超出大小则尺寸减半重试
				newBitmap = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				if (imageWidth != newBitmap.getWidth() || imageHeight != newBitmap.getHeight()) {
					newBitmap.recycle();
				}
				// The limit is measured on the compressed JPEG bytes, not on the bitmap's size in
				// memory.
				if (baos.toByteArray().length <= maxMemorySize) {
					image.recycle();
					image = null;
					byte[] bitmapBuffer = baos.toByteArray();
					return BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length);
				}
				imageWidth /= 2;
				imageHeight /= 2;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}

	/**
	 * This follows the same load, compress and halve steps as imageThumb, but returns the JPEG
	 * bytes directly, as the share methods need for thumbData. It returns null on any failure.
	 */
	public static byte[] imageThumbBytes(String absPath, int maxMemorySize) {
		try {
			Bitmap image;
			File file = new File(absPath);
			InputStream inputStream;
			if(file.exists()){
				inputStream = new FileInputStream(absPath);
				image = BitmapFactory.decodeStream(inputStream);
			}else{
				inputStream = Cocos2dxApplication.mAppContext.getAssets().open(absPath);
				image = BitmapFactory.decodeStream(inputStream);
			}
			inputStream.close();

			int originWidth = image.getWidth();
			int originHeight = image.getHeight();
			int imageWidth = originWidth;
			int imageHeight = originHeight;
			Bitmap newBitmap;
			while (true) {
				// 按当前尺寸压缩,超出大小则尺寸减半重试
				newBitmap = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				if (imageWidth != newBitmap.getWidth() || imageHeight != newBitmap.getHeight()) {
					newBitmap.recycle();
				}
				if (baos.toByteArray().length <= maxMemorySize) {
					image.recycle();
					image = null;
					return baos.toByteArray();
				}
				imageWidth /= 2;
				imageHeight /= 2;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}	
}
