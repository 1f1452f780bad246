/*
 * Builds a full-screen custom dialog whose title, message, custom view area, divider lines and up
 * to three buttons are all hidden by creat and become visible only as the fluent setters fill them
 * in. show or showMyAlertDialog then works out which container panels to reveal from what was
 * filled, centres a lone button, and displays the window only if some section is visible. Every
 * button click goes through one shared View listener that sends that button's stored Message,
 * followed by a dismiss message, to a ButtonHandler. The handler calls the caller's
 * DialogInterface.OnClickListener with the button constant as the which argument. creat must run
 * before any setter or show, because every view field stays null until it does.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorverel.music_eng.R;

import java.lang.ref.WeakReference;

public class myDialog extends Dialog implements DialogInterface {

	/** 显示在对话框左边的按钮 */
	public static final int but_Left = 101;

	/** 显示在对话框中间的按钮 */
	public static final int but_Center = -10;

	/** 显示在对话框右边的按钮 */
	public static final int but_Right = 2;
	
	/**
	 * Set to this in both constructors and sent as the object of the dismiss message, which
	 * ButtonHandler casts back and dismisses.
	 */
	private DialogInterface mDialogInterface;// 对话框接口。

	public boolean[] ButtonArray = new boolean[3];
	
	/**
	 * Stored by creat and read only in show and showMyAlertDialog, where it decides whether line_0
	 * and line_1 may appear at all.
	 */
	boolean isDivider;

	/**
	 * Root panel of the layout; show calls super.show only when this panel ends up visible.
	 */
	LinearLayout linear;
	ImageView title_Image;
	TextView title_Text;
	TextView msg_Text;
	LinearLayout rtl_bnt;
	Button buttonLeft;
	Button buttonRight;
	Button buttonCenter;
	RelativeLayout rtl;
	ScrollView msg_Scroll;
	/**
	 * These stay null when no listener was given; otherwise they are templates that are copied on
	 * each click rather than sent directly.
	 */
	Message mButtonLeftMessage;// 点击左边按钮时发送的消息
	Message mButtonRightMessage;// 点击右边按钮时发送的消息
	Message mButtonCenterMessage;// 点击中间按钮时发送的消息

	private Handler mHandler;
	ImageView line_0;
	ImageView line_1;
	/**
	 * liner_2 wraps the title and liner_1 wraps the message and custom view; liner_3 and liner_4
	 * are revealed only when exactly one button is visible.
	 */
	LinearLayout liner_1,liner_2,liner_3,liner_4;

	/**
	 * Both constructors run setFullSrceen before any content exists, since requestWindowFeature
	 * throws once content has been set, and creat is where setContentView happens.
	 */
	public myDialog(Context context) {
		super(context);
		setFullSrceen();
		mDialogInterface = this;
		mHandler = new ButtonHandler(this);
	}

	public myDialog(Context context, int theme) {
		super(context, theme);
		setFullSrceen();
		mDialogInterface = this;
		mHandler = new ButtonHandler(this);
	}

	private void setFullSrceen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Inflates the layout, caches every view and hides all of them; calling it again re-inflates
	 * and drops anything set earlier.
	 */
	public myDialog creat(boolean isdivider) {
		this.isDivider=isdivider;
		setContentView(R.layout.alert_dialog_layout);

		linear = (LinearLayout) this
				.findViewById(R.id.parentPanel);
		linear.setVisibility(View.GONE);

		title_Image = (ImageView) this
				.findViewById(R.id.title_image);
		title_Text = (TextView) this
				.findViewById(R.id.title_txt);
		title_Image.setVisibility(View.GONE);
		title_Text.setVisibility(View.GONE);

		msg_Text = (TextView) this.findViewById(R.id.msg_txt);
		msg_Text.setVisibility(View.GONE);

		liner_1 = (LinearLayout) this.findViewById(R.id.linearLayout1);
		liner_2 = (LinearLayout) this.findViewById(R.id.linearLayout2);
		liner_2.setVisibility(View.GONE);
		msg_Scroll = (ScrollView) this.findViewById(R.id.scrollView_);
		msg_Scroll.setVisibility(View.GONE);
		
		rtl = (RelativeLayout) this.findViewById(R.id.relativeLayout4);
		rtl.setVisibility(View.GONE);

		line_0 = (ImageView) this.findViewById(R.id.line_0);
		line_1 = (ImageView) this.findViewById(R.id.line_1);
		line_0.setVisibility(View.GONE);
		line_1.setVisibility(View.GONE);

		rtl_bnt = (LinearLayout) this
				.findViewById(R.id.rela_bnt);
		buttonLeft = (Button) this.findViewById(R.id.button1);
		buttonRight = (Button) this.findViewById(R.id.button2);
		buttonCenter = (Button) this.findViewById(R.id.button3);
		
		liner_3 = (LinearLayout) this.findViewById(R.id.linearLayout3);
		liner_4 = (LinearLayout) this.findViewById(R.id.linearLayout4);
		liner_3.setVisibility(View.GONE);
		liner_4.setVisibility(View.GONE);
		
		rtl_bnt.setVisibility(View.GONE);
		buttonLeft.setVisibility(View.GONE);
		buttonRight.setVisibility(View.GONE);
		buttonCenter.setVisibility(View.GONE);

		return this;
	}

	public myDialog setLinearBackgroundResource(int resid){
		line_0.setBackgroundResource(resid);	
		line_1.setBackgroundResource(resid);	
		
		return this;
	}
	public myDialog setLinearBackgroundDrawable(Drawable d) {
		line_0.setBackgroundDrawable(d);
		line_1.setBackgroundDrawable(d);

		return this;
	}

	public myDialog setLinearBackgroundColor(int color) {
		line_0.setBackgroundColor(color);
		line_1.setBackgroundColor(color);

		// Layout heights are in pixels, so this variant alone forces both dividers to 2 px
		// regardless of screen density; the other two background setters keep the layout's height.
		line_0.getLayoutParams().height = 2;
		line_1.getLayoutParams().height = 2;

		return this;
	}

	/**
	 * Hiding rtl here matters because show counts a visible rtl as content when deciding whether
	 * to reveal liner_1.
	 */
	public myDialog removeViewAll() {
		rtl.removeAllViews();
		rtl.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Each setView overload adds a child rather than replacing, so repeated calls stack children
	 * in the RelativeLayout unless removeViewAll is called first.
	 */
	public myDialog setView(View child) {
		rtl.addView(child);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setView(View child, int width, int height) {
		rtl.addView(child, width, height);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setView(View child, ViewGroup.LayoutParams params) {
		rtl.addView(child, params);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setView(int resid) {
		// Inflating with a null parent discards the root's layout attributes from XML, so rtl
		// supplies its own default params when the view is added.
		View v = View.inflate(getContext(), resid, null);
		rtl.addView(v);
		ViewGroup.LayoutParams l = v.getLayoutParams();
		v.setLayoutParams(l);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setView(int resid, int w, int h) {
		View v = View.inflate(getContext(), resid, null);
		rtl.addView(v, w, h);
		ViewGroup.LayoutParams l = v.getLayoutParams();
		v.setLayoutParams(l);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setView(int resid,
			RelativeLayout.LayoutParams params) {
		View v = View.inflate(getContext(), resid, null);
		rtl.addView(v, params);
		rtl.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * The icon is revealed along with the text, even if no icon background was ever set.
	 */
	public myDialog setTitleText(String str) {
		title_Text.setText(str);
		title_Text.setVisibility(View.VISIBLE);
		title_Image.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setTitleText(int resid) {
		title_Text.setText(resid);
		title_Text.setVisibility(View.VISIBLE);
		title_Image.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setIconBackgroundColor(int color) {
		title_Image.setBackgroundColor(color);
		title_Image.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setIconBackgroundColor(Drawable d) {
		title_Image.setBackgroundDrawable(d);
		title_Image.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setIconBackgroundResource(int resid) {
		title_Image.setBackgroundResource(resid);
		title_Image.setVisibility(View.VISIBLE);
		return this;
	}

	public myDialog setMessage(int resid) {
		return setMessage(getContext().getResources().getString(resid));
	}

	/**
	 * Null or empty text is ignored, so this cannot clear an earlier message, and the message
	 * section stays hidden if nothing else was set.
	 */
	public myDialog setMessage(String text) {
		if (!TextUtils.isEmpty(text)) {
			msg_Text.setText(text);
			msg_Text.setVisibility(View.VISIBLE);
			msg_Scroll.setVisibility(View.VISIBLE);	
		}
		return this;
	}

	public myDialog addButtonDialog(int butID, int resid,
			final DialogInterface.OnClickListener ocl) {
		return addButtonDialog(butID,
				getContext().getResources().getString(resid), ocl);
	}

	/**
	 * The message carries what = butID, obj = the listener and mHandler as target. A null listener
	 * still shows the button, whose click then only dismisses. An unknown butID shows nothing and
	 * stores nothing. Repeating a slot replaces its text and message.
	 */
	public myDialog addButtonDialog(int butID, String c,
			final DialogInterface.OnClickListener ocl) {
		// 准备点击按钮时使用的消息
		Message msg = null;
		if (ocl != null) {
			msg = mHandler.obtainMessage(butID,
					ocl);

		}
		switch (butID) {
		case but_Left:
			mButtonLeftMessage = msg;
			setButton(buttonLeft, c, this.ol);
			break;

		case but_Center:
			mButtonCenterMessage = msg;
			setButton(buttonCenter, c, this.ol);
			break;
		case but_Right:
			mButtonRightMessage = msg;
			setButton(buttonRight, c, this.ol);
			break;
		}

		return this;
	}

	/**
	 * Returns null for any id other than the three constants, and also before creat has run.
	 */
	public Button getButton(int butID) {
		Button but = null;
		switch (butID) {
		case but_Left:
			but = buttonLeft;
			break;

		case but_Center:
			but = buttonCenter;
			break;
		case but_Right:
			but = buttonRight;
			break;
		}
		return but;
	}

	/**
	 * Unknown ids fall through every case, so the call is silently a no-op; the colour and
	 * resource variants below behave the same way.
	 */
	public myDialog setButtonBackGroundDrawable(int butID, Drawable d) {

		switch (butID) {
		case but_Left:
			setbutBackGroundDrawable(buttonLeft, d);
			break;

		case but_Center:
			setbutBackGroundDrawable(buttonCenter, d);
			break;
		case but_Right:
			setbutBackGroundDrawable(buttonRight, d);
			break;
		}

		return this;
	}

	public myDialog setButtonBackGroundColor(int butID, int Color) {
		switch (butID) {
		case but_Left:
			setbutBackGroundColor(buttonLeft, Color);
			break;

		case but_Center:
			setbutBackGroundColor(buttonCenter, Color);
			break;
		case but_Right:
			setbutBackGroundColor(buttonRight, Color);
			break;
		}
		return this;
	}

	public myDialog setButtonBackGroundResource(int butID, int resid) {
		switch (butID) {
		case but_Left:
			setbutBackGroundResource(buttonLeft, resid);
			break;

		case but_Center:
			setbutBackGroundResource(buttonCenter, resid);
			break;
		case but_Right:
			setbutBackGroundResource(buttonRight, resid);
			break;
		}
		return this;
	}

	private void setbutBackGroundDrawable(Button but, Drawable d) {
		but.setBackgroundDrawable(d);
	}

	private void setbutBackGroundColor(Button but, int color) {
		but.setBackgroundColor(color);
	}

	private void setbutBackGroundResource(Button but, int resid) {
		but.setBackgroundResource(resid);
	}

	/**
	 * A null label becomes an empty string; the first button added also reveals the button bar
	 * rtl_bnt.
	 */
	private void setButton(Button but, String c,
			final View.OnClickListener ocl) {
		but.setText(c == null ? "" : c);
		if (ocl != null) {
			but.setOnClickListener(ocl);
		} else {
			but.setOnClickListener(ol);
		}
		but.setVisibility(View.VISIBLE);
		if (rtl_bnt.getVisibility() == View.INVISIBLE
				|| rtl_bnt.getVisibility() == View.GONE) {
			rtl_bnt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by all three buttons, and identifies which one was clicked by comparing the view.
	 */
	private View.OnClickListener ol = new View.OnClickListener() {
		public void onClick(View v) {
			// 发送被点击按钮对应的消息
			Message m = null;
			// A Message is recycled once the Looper dispatches it, so sending the stored template
			// itself would leave it unusable for a second click; Message.obtain copies it instead.
			if (v == buttonLeft && mButtonLeftMessage != null) {
				m = Message.obtain(mButtonLeftMessage);
			} else if (v == buttonRight && mButtonRightMessage != null) {
				m = Message.obtain(mButtonRightMessage);
			} else if (v == buttonCenter && mButtonCenterMessage != null) {
				m = Message.obtain(mButtonCenterMessage);
			}
			// Both messages go to the same handler in order, so the listener runs before the
			// dismiss, and the dismiss is sent even when the button has no listener.
			if (m != null) {
				m.sendToTarget();
			}

			// 发送关闭对话框的消息
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG,
					mDialogInterface).sendToTarget();
		}
	};

	/**
	 * Visibility only ever moves from hidden to visible here, so sections revealed by one show
	 * stay revealed on later calls even if their content was removed.
	 */
	@Override
	public void show() {

		if (title_Image.getVisibility() == View.VISIBLE
				|| title_Text.getVisibility() == View.VISIBLE) {
			liner_2.setVisibility(View.VISIBLE);
		}
		
		if( msg_Text.getVisibility() == View.VISIBLE||rtl.getVisibility()==View.VISIBLE){
			liner_1.setVisibility(View.VISIBLE);	
		}

		// line_0 separates the title from anything below it and line_1 separates the message from
		// the buttons; an icon-only title never gets line_0 because only title_Text is checked.
		if (this.isDivider) {
			if (title_Text.getVisibility() == View.VISIBLE
					&& (msg_Text.getVisibility() == View.VISIBLE||msg_Scroll.getVisibility() == View.VISIBLE
							|| buttonLeft.getVisibility() == View.VISIBLE
							|| buttonRight.getVisibility() == View.VISIBLE
							|| buttonCenter.getVisibility() == View.VISIBLE)) {
				line_0.setVisibility(View.VISIBLE);
			}

			if ((msg_Text.getVisibility() == View.VISIBLE||msg_Scroll.getVisibility() == View.VISIBLE)

					&& (buttonLeft.getVisibility() == View.VISIBLE
							|| buttonRight.getVisibility() == View.VISIBLE
							|| buttonCenter.getVisibility() == View.VISIBLE)) {
				line_1.setVisibility(View.VISIBLE);
			}
		}
		
		// zhi counts visible buttons and butto keeps the last one found, e.g. only the right
		// button set gives zhi = 1 with butto = buttonRight; with two or three buttons the layout
		// is left untouched.
		Button butto = null;
		int zhi =0;
		if (buttonLeft.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonLeft;
		}
		if (buttonRight.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonRight;
		}
		if (buttonCenter.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonCenter;
		}
		if(zhi==1){
			// The cast requires each button's parent in the layout to be a LinearLayout; weight
			// 0.5 plus the two spacer layouts keeps a lone button centred instead of spanning the
			// bar.
			LinearLayout.LayoutParams l=(LinearLayout.LayoutParams) butto.getLayoutParams();
			l.gravity=Gravity.CENTER_HORIZONTAL;
			l.weight=0.5f;
			butto.setLayoutParams(l);
			liner_3 .setVisibility(View.VISIBLE);	
			liner_4 .setVisibility(View.VISIBLE);	
		}

		if (liner_2.getVisibility() == View.VISIBLE||liner_1.getVisibility() == View.VISIBLE||rtl_bnt.getVisibility() == View.VISIBLE) {
			linear.setVisibility(View.VISIBLE);
		}
		
		// If no title, message, view or button was ever set, the dialog is silently not shown.
		if( linear.getVisibility() == View.VISIBLE)
		{
			super.show();
		}
	}
	
	/**
	 * Repeats every step of show but returns this for chaining, so a change to one of the two
	 * methods must be copied to the other; it calls super.show directly, not the overridden show.
	 */
	public myDialog showMyAlertDialog() {

		if (title_Image.getVisibility() == View.VISIBLE
				|| title_Text.getVisibility() == View.VISIBLE) {
			liner_2.setVisibility(View.VISIBLE);
		}
		
		if( msg_Text.getVisibility() == View.VISIBLE||rtl.getVisibility()==View.VISIBLE){
			liner_1.setVisibility(View.VISIBLE);	
		}
		
		if (isDivider) {
			if (title_Text.getVisibility() == View.VISIBLE
					&& (msg_Text.getVisibility() == View.VISIBLE||msg_Scroll.getVisibility() == View.VISIBLE
							|| buttonLeft.getVisibility() == View.VISIBLE
							|| buttonRight.getVisibility() == View.VISIBLE
							|| buttonCenter.getVisibility() == View.VISIBLE)) {
				line_0.setVisibility(View.VISIBLE);
			}

			if ((msg_Text.getVisibility() == View.VISIBLE||msg_Scroll.getVisibility() == View.VISIBLE)

					&& (buttonLeft.getVisibility() == View.VISIBLE
							|| buttonRight.getVisibility() == View.VISIBLE
							|| buttonCenter.getVisibility() == View.VISIBLE)) {
				line_1.setVisibility(View.VISIBLE);
			}
		}
		Button butto = null;
		int zhi =0;
		if (buttonLeft.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonLeft;
		}
		if (buttonRight.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonRight;
		}
		if (buttonCenter.getVisibility() == View.VISIBLE) {
			zhi++;
			butto=buttonCenter;
		}
		if(zhi==1){
			LinearLayout.LayoutParams l=(LinearLayout.LayoutParams) butto.getLayoutParams();
			l.gravity=Gravity.CENTER_HORIZONTAL;
			l.weight=0.5f;
			butto.setLayoutParams(l);
			liner_3 .setVisibility(View.VISIBLE);	
			liner_4 .setVisibility(View.VISIBLE);	
		}

		if (liner_2.getVisibility() == View.VISIBLE||liner_1.getVisibility() == View.VISIBLE||rtl_bnt.getVisibility() == View.VISIBLE) {
			linear.setVisibility(View.VISIBLE);
		}
		
		if( linear.getVisibility() == View.VISIBLE)
		{
			super.show();
		}
		
		return this;
	}

	/**
	 * Consumes every key event, including Back, so the dialog can then only close through a button
	 * or a call to dismiss.
	 */
	public myDialog CloseKey() {
		this.setOnKeyListener(new Dialog.OnKeyListener()
		{
		  //重写onKey事件，拦截所有按键
		  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		  }
		});
		return this;
	}

	
	
	/**
	 * 以弱引用持有对话框，处理按钮点击和关闭对话框的消息。
	 */
	public static final class ButtonHandler extends Handler {
		/**
		 * Must not equal any button constant (101, -10, 2), or a dismiss would be treated as a
		 * click.
		 */
		private static final int MSG_DISMISS_DIALOG = 100;
		/**
		 * Held weakly so that queued messages do not keep the dialog alive; if it has been
		 * collected, get returns null and the listener receives a null dialog.
		 */
		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		/**
		 * The which value passed on is msg.what, i.e. 101, -10 or 2. The dismiss branch closes the
		 * object carried in the message, not the weakly held dialog.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case but_Left:
			case but_Right:
			case but_Center:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog
						.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}
}
