/*
 * Runs one request and reply exchange for a SendMsg callback on a worker thread and reports the
 * outcome on the thread that called Commandler, through a Handler. Commandler shows a loading
 * dialog, then the worker checks the network, opens a Client, sends the text from SendMessage and
 * reads one reply. The reply must carry a CMD equal to getCommader and no SQL_CLOSE key. A good
 * reply is posted as what=1 for AnalysisMsg, and every failure is posted as what=0 with an error
 * string. The fields client, IsRun and LoadDialog are shared by the worker thread, the handler and
 * close().
 */
package com.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dorverel.music_eng.R;
import com.client.Client;
import com.ui.SPTools;
import com.ui.myDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client Packing
 *
 */
public class ClientMsg {

	/**
	 * Reply checks use getCommader. A null or empty SendMessage result sends nothing and shows
	 * s_0x04. AnalysisMsg runs on the handler's thread, and returning true also closes the
	 * connection.
	 */
	public interface SendMsg {
		// get Message head 
		public int getCommader();

		// Analysis Json and Message body
		public boolean AnalysisMsg(JSONObject jsonObject)
				throws JSONException;

		// set the send message
		public String SendMessage() throws JSONException;

	}

	/**
	 * Set by the worker thread and read by the handler and close(); a retry replaces it with a new
	 * Client.
	 */
	Client client;
	boolean IsRun;
	myDialog LoadDialog;
	HashMap<String, Bitmap> songListIcon;

	/**
	 * Sets IsRun to false so a reply or error that arrives later is dropped by the handler. Needs
	 * Commandler to have run first, since LoadDialog is only created there.
	 */
	public void close() {
		if (client != null)
			client.close();
		LoadDialog.dismiss();
		IsRun = false;
	}

	public void Commandler(final Activity context, final SendMsg sm) {
		LoadDialog = new myDialog(context, R.style.dialog).creat(false)
				.setView(R.layout.sp_load_store).showMyAlertDialog();
		// Back while loading runs close() so that any later reply is ignored; every other key is
		// consumed by returning true.
		LoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = true;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					close();
					result = false;
				}
				return result;
			}
		});
		// Set before the thread starts so that the thread's messages are accepted.
		IsRun = true;
		// Created without a Looper argument, so it binds to the calling thread's Looper, and
		// Commandler must be called from a thread that has one.
		final Handler _handler = new Handler() {
			public void handleMessage(Message m) {
				// After close() (back pressed or the screen destroyed) a late error is dropped like a reply.
				if (m.what == 0 && IsRun == true) {
					// Reuses the loading dialog to show the error text instead of opening a new
					// one.
					LoadDialog.creat(false).show();
					LoadDialog.CloseKey();
					LoadDialog.setMessage((String) m.obj);
					LoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							boolean result = true;
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								close();
								result = false;
							}
							return result;
						}
					});
					LoadDialog.addButtonDialog(myDialog.but_Center,
							SPTools.getARS(R.array.b_goback),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LoadDialog.dismiss();
									context.finish();
								}
							});
					// Retry dismisses this dialog and reruns Commandler with the same callback,
					// which builds a new dialog, handler, thread and Client.
					LoadDialog.addButtonDialog(myDialog.but_Right,
							SPTools.getARS(R.array.b_flush),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LoadDialog.dismiss();
									Commandler(context, sm);
								}
							});
					// On an error no further reply is read, so the connection is released here.
					if (client != null)
						client.close();
				} else if (m.what == 1 && IsRun == true) {
					JSONObject jsonObject = (JSONObject) m.obj;
				
					try {
						// A false result dismisses the dialog but leaves the client open.
						if (sm.AnalysisMsg(jsonObject)) {
							client.close();
							LoadDialog.dismiss();
						} else {
							LoadDialog.dismiss();
						}
					} catch (JSONException e) {
						// A reply the callback cannot read is shown as bad data (s_0x06), with back and retry.
						e.printStackTrace();
						// obtainMessage queues the error on this same handler, so it is handled
						// after the current message returns.
						sendMessage(obtainMessage(0, SPTools.getARS(R.array.s_0x06)));
					}
					
				}

			}
		};
		new Thread() {
			@Override
			public void run() {
				// Without a network no Client is created and s_0x00 is posted.
				if (Client.isNetworkAvailable(context)) {
					client = new Client(context);
					if (client.init()) {
						String msg = null;
						try {
							// A JSONException leaves msg null, which falls through to s_0x04
							// below.
							msg = sm.SendMessage();
						} catch (JSONException e) {
							e.printStackTrace();
						}
									
						if (!TextUtils.isEmpty(msg)) {
							try {
								client.send(msg);
								// A null reply posts s_0x01, the same text as a failed init.
								msg = client.getMsg();
								if (msg != null) {
									// If 0xA004 is expected, a reply such as {"CMD":40964}
									// matches, because 0xA004 equals 40964. A missing CMD makes
									// getInt throw, which leads to s_0x06.
									JSONObject jsonObject = new JSONObject(
											msg);
									// A reply whose command number differs from getCommader()
									// is shown as bad data (s_0x06).
									if (jsonObject.getInt(D.CMD.Commandler) == sm
											.getCommader()) {

										// isNull is true when the key is absent or JSON null; for
										// {"CMD":40964,"SQL_CLOSE":1} it is false and s_0x03 is
										// posted.
										if (jsonObject
												.isNull("SQL_CLOSE") == true) {

											Message message = new Message();
											message.what=1;
											message.obj=jsonObject;
											_handler.sendMessage(message);
											
										} else {
											// 返回类型要求查询但是数据包返回的却是自定义的客户端错误信息
											{
												
												Message message = new Message();
												message.what=0;
												message.obj=SPTools.getARS(R.array.s_0x03);
												_handler.sendMessage(message);
											}
										}
										
									} else {
										_handler.sendMessage(_handler.obtainMessage(0, SPTools.getARS(R.array.s_0x06)));
									}
								} else {
									
									Message message = new Message();
									message.what=0;
									message.obj=SPTools.getARS(R.array.s_0x01);
									_handler.sendMessage(message);
		
								}
							} catch (IOException e) {
								
								e.printStackTrace();
								// An IOException from send or getMsg posts s_0x02.
								Message message = new Message();
								message.what=0;
								message.obj=SPTools.getARS(R.array.s_0x02);
								_handler.sendMessage(message);
	
							} catch (JSONException e) {
								
								
								e.printStackTrace();
								Message message = new Message();
								message.what=0;
								message.obj=SPTools.getARS(R.array.s_0x06);
								_handler.sendMessage(message);
								
							}
						}else{
							
								
							Message message = new Message();
							message.what=0;
							message.obj=SPTools.getARS(R.array.s_0x04);
							_handler.sendMessage(message);
								
						}
							
						
					} else {
						Message message = new Message();
						message.what=0;
						message.obj=SPTools.getARS(R.array.s_0x01);
						_handler.sendMessage(message);
					
					}
					
				} else {
					
					Message message = new Message();
					message.what=0;
					message.obj=SPTools.getARS(R.array.s_0x00);
					_handler.sendMessage(message);

				}
		
			}
		}.start();
	}

}
