/*
 * Holds the JSON keys and the int command codes that the store classes share when they build
 * requests and read replies, grouped by topic in nested classes. ClientMsg reads a reply's command
 * number under CMD.Commandler and compares it with a SendMsg command code such as CMD.SongList.
 * Every member is a constant except User.UserMsg, which is process-wide mutable state.
 */
package com.store;

import org.json.JSONObject;

public class D {

	/**
	 * The command codes run from 0xA000 to 0xA009; SongTypeList (0xA003) is listed after SongList
	 * (0xA004), so find a code by its value, not by its position.
	 */
	public static class CMD {
		public static final String Commandler = "CMD";
		public static final String _MSG = "MSG";
		/**
		 * An int code; ClientMsg checks the string key "SQL_CLOSE" in a reply, not this value.
		 */
		public static final int SQL_CLOSE = 0xA000;
		public static final int VERSION_CODE = 0xA001;
		public static final int CLOSE_CONNECT = 0xA002;
		public static final int SongList = 0xA004; /** 获取歌单列表 */
		public static final int SongTypeList = 0xA003; /** 分类曲库列表 */
		public static final int ToServerCon = 0xA005; /** 与云服务器连接 */
		public static final int _SongCountAddOne = 0xA006; /** 播放歌曲触发统计+1 */
		public static final int _SongPlayCount = 0xA007; /** 上传曲库完成播放统计 */
		public static final int _requestID = 0xA008; /** 上传图片获取ID */
		public static final int _UpDataSongCounts = 0xA009; /** 上传曲库集的总播放次数 */
		/**
		 * A String holding digits, unlike the int command codes above.
		 */
		public static final String VersionId = "1111"; /** 服务器验证版本信息的ID */
		public static final String SongListId = "listID"; /** 歌单对应ID */
		public static final String SongList_Index = "listIndex"; /** 歌单对应页 */
		public static final String VERSION_TIPS = "vId";
	}

	public static class TIME {
		/** 跟踪服务器时间和客户端时间在本地的误差 */
		public static final long ServerTime = 0; /** 服务器比客户端时间差 */
		/**
		 * The TIME values are in milliseconds: 1 * 1000 = 1000 and 30 * 1000 = 30000.
		 */
		public static final int Timer_Connection = 1 * 1000; /** 定时器、周期 1妙 */
		public static final int Timeout_Connection = 30 * 1000; /** 请求超时时间 30妙 */
	}

	/**
	 * VERSION.ID, User.ID, ST.ID and OneList.ID all use the same key "Id", so one JSON object
	 * can't hold two of them apart.
	 */
	public static class VERSION {
		public static final String GameVersion = "General";
		public static final String ID = "Id";
		/**
		 * _CODE 内部版本查询 _NAME外部用户使用版本号 _URL下载安装包地址 SP_Version成员接收实体
		 */

		public static final String CODE = "Code"; // 版本代号 int
		public static final String NAME = "Version"; // 版本命
		public static final String URL = "Url"; // 下载地址
		public static final String NAME_APK = "NameApk";
		public static final String OnLine = "OL";
		public static final String China = "China";
		public static final String SPVersion = "SP";
		public static final String songCount = "SongCount";
	}

	public static class THEME {
		public static final String ID = "TId"; // 象限皮肤id
		public static final String URL = "TDownUrl"; // 象限皮肤下载地址
	}

	/**
	 * UserMsg is static and not final, so it is shared by the whole process and is null until
	 * assigned.
	 */
	public static class User {

		/** 保存用户信息的实体 */
		public static JSONObject UserMsg;
		/** UserMsg的Json String */
		public static final String Coin = "Coin";
		/** 用户金币 */
		public static final String Downs = "Downloads";
		/** 下载资源个数 */
		public static final String Edits = "Edits";
		/** 发布资源个数 */
		public static final String ID = "Id";

	}

	public static class ST {
		public static final String ID = "Id";
		public static final String SINGER = "Singer";
		public static final String TIME = "Time";
		public static final String NAME = "Name";
		public static final String TYPE = "Type";
		public static final String URL = "Url";
		public static final String CREATTIME = "CreatTime";

		public static final String COUNT = "Counter"; // 播放的时候！只是获取当前歌曲播放次数！！！
		/** 皮肤数据 */
		public static final String THEME = "Theme"; // 图片皮肤 需要接收的数据单独定义掩掉
		/** 网络公告 */
		public static final String News = "news"; // 系统推送公告
		/** 版本偏移量 */
		public static final String OFFSET = "vOffset";
		/** 播放歌曲次数 */
		public static final String PlayCount = "PlayCount";
		/** 图标 */
		public static final String ICON = "Icon";
		/** 语言 */
		public static final String LANGUAGE = "Language";
		/** 歌曲界面的信息 */
		public static final String SongInfo = "info.in"; // 文件
		/** 金币 */
		public static final String Coins = "Coins";

		/** 下载表示符 */
		public static final String ISDOWN = "ISDOWN"; // 1：已经下载
		/**
		 * MESSAGE uses the key "songMsg", unlike CMD._MSG ("MSG").
		 */
		public static final String MESSAGE = "songMsg";

	}

	/**
	 * VALUE and ENGLISH are separate keys; ENGLISH holds a number whose meaning the comment below
	 * gives.
	 */
	public static class OneList {
		public static final String ID = "Id";
		public static final String VALUE = "value";

		public static final String ENGLISH = "EngLish"; // 1 如果 Value = 1 美语
														// 0中国话
		public static final String CHINA = "China";
		public static final String BIG5 = "Big5";

		/*
		 * 不可再编 需要根据服务器数据字段类型定义的东西
		 * 
		 * */
	}

	/**
	 * Lowercase keys "speed" and "acc", unlike the capitalised keys elsewhere in this file.
	 */
	public static class Json {
		public final static String SPEED = "speed";
		public final static String ACC = "acc";

	}

	/**
	 * Keys for icon records: an id, a download URL and a name.
	 */
	public static class Icon {
		public static final String ID = "IId";
		public static final String URL = "Iurl";
		public static final String IName = "Iname";
	}

}
