/*
 * Holds one length-framed socket connection to the game server and keeps it alive with a
 * heartbeat. init opens the socket and streams, schedules a timer that sends a ToServerCon command
 * every 15 s after a 10 s delay, and registers the instance in the shared static list; close
 * undoes each of these steps. send and getMsg exchange frames made of a 4-byte length followed by
 * UTF-8 bytes, and outgoing text is first passed through EP.getJAM.
 */
package com.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorverel.music_eng.EP;
import com.store.D;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Usage 用于维护与服务器的连接
 */
public class Client {
	/** 存储所有的连接句柄 */
	public static List<Client> arrayList = new ArrayList<Client>();

	//服务器连接
	Socket socket;

	//上下文
	Context context;

	//输入输出流
	DataInputStream dis;
	DataOutputStream dos;

	/**
	 * Set only after init succeeds; close uses it to decide whether to send the close command.
	 */
	boolean IsConnect;

	//用于维护长连接
	Timer timer;

	//构造函数,需要上下文
	public Client(Context context) {
		this.context = context;
		IsConnect=false;
	}
	
	/**
	 * @return true,连接成功 false,连接失败
	 */
	public boolean init() {
		return init(context);
	}

	/**
	 * @param context
	 * 
	 * @return true,连接成功 false,连接失败
	 */
	public boolean init(Context context) {
		this.context=context;
		try {
			socket=new Socket("game-server.example", 9000);
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
			timer = new Timer();
			// 心跳包
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						send(getAsk(D.CMD.ToServerCon));
					} catch (final IOException e) {
						e.printStackTrace();
						// A failed heartbeat stops the timer but leaves the socket open; the next
						// failing getMsg or an explicit close tears the connection down.
						timer.cancel();
					}
				}
			}, 10000, 15000);
			arrayList.add(this);

			IsConnect=true;
			return true;

		} catch (final Exception e) {
			// close() tears down whatever part of the setup succeeded. IsConnect is still false at
			// this point, so no close command is sent.
			close();
			return false;
		}
	}

	/**
	 * @param mess
	 * @throws IOException
	 */
	public synchronized void send(String mess) throws IOException {
		// The method is synchronized, as close is, so heartbeat frames from the timer thread never
		// interleave with other sends.
		if (dos != null) {
			byte[] tempByte = EP.getJAM(mess).getBytes("utf-8");
			if (dos == null) {
				System.out.println("dos空指针");
			}
			dos.writeInt(tempByte.length);
			dos.write(tempByte);
			dos.flush();
			System.out.println("发送信息完成");
		}
	}

	/**
	 * 与服务端请求的api
	 * 
	 * @param cmd
	 * @return
	 */
	public String getAsk(int cmd) {
		JSONObject json = new JSONObject();
		try {
			json.put("CMD", cmd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 清除连接信息,应在程序结束时调用
	 * 
	 */
	public synchronized void close() {
		try {
			arrayList.remove(this);
			if(IsConnect)
				try {
					send(getAsk(D.CMD.CLOSE_CONNECT));
				} catch (IOException e) {
					e.printStackTrace();// 连接已断: 照样关闭 socket 和心跳
				}
			if (socket != null)
				socket.close();
			if (dos != null)
				dos.close();
			if (dis != null)
				dis.close();
			if (timer != null)
				timer.cancel();
			socket = null;
			dos = null;
			dis = null;
			timer = null;
			IsConnect=false;
		} catch (final IOException e) {
		}
	}

	/**
	 * 首先获取消息长度,再读取消息内容
	 * @return String
	 */

	public String getMsg() {
		String str = null;
		try {
			if (dis != null) {
				int size = dis.readInt();
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				byte[] _tmp = new byte[1024];
				int count = 0;
				while (dis != null) {
					int ch = dis.read(_tmp);
					if (ch == -1)
						break;
					count += ch;
					// Trims the chunk that crosses the frame end. For size 1500, two reads of 1024
					// bring count to 2048, so only 1024 - 548 = 476 bytes of the second chunk are
					// kept and the extra bytes read are discarded.
					if (count >= size) {
						ch -= count - size;
						byteArray.write(_tmp, 0, ch);
						break;
					} else {
						byteArray.write(_tmp, 0, ch);
					}
				}
				byte[] _temp = byteArray.toByteArray();
				byteArray.close();
				str = new String(_temp, "utf-8");
				System.out.println("str = " + str);
			}

		} catch (final Exception e) {
			// Any read error closes the connection and returns null; getMsg also returns null if
			// it is called before init.
			close();
		}
		return str;
	}

	/**
	 * @param Context
	 *            context
	 * @return true,网络状况良好
	 * @return false,网络状况不好
	 * 
	 * @Usage: 用于检测当前的网络状况
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and reports itself as available.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable())
				return true;
		}
		return false;
	}
}
