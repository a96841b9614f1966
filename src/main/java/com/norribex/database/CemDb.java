/*
 * Keeps one SQLite handle from LitePal's Connector and offers save-or-update and delete helpers
 * for UserBean and ThirdBean rows through DataSupport queries. getDb creates the instance on first
 * use. closeDb closes the handle and clears the instance, so the next getDb opens the database
 * again. Each save helper first looks up a row by its key columns, then updates that row by its id
 * or inserts a new row.
 */
package com.norribex.database;

import android.database.sqlite.SQLiteDatabase;

import com.norribex.bean.ThirdBean;
import com.norribex.bean.UserBean;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 获取数据库实例的类
 */
public class CemDb {
	private SQLiteDatabase db;

	private CemDb() {
		db = Connector.getDatabase();
	}

	private static CemDb instance = null;

	/**
	 * 双重验证单例模式
	 *
	 * @return 单例
	 */
	public synchronized static CemDb getDb() {
		if (instance == null) {
			synchronized (CemDb.class) {
				if (instance == null) {
					instance = new CemDb();
				}
			}
		}
		return instance;
	}

	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
		// Clearing the instance means the next getDb builds a new CemDb instead of returning one
		// whose handle is closed.
		instance = null;
	}


	/**
	 * 保存或更新注册用户
	 */
	public void saveOrUpdateUserBean(UserBean userBean) {
		// Only rows with flag 1 count as a match, so a user whose stored row has another flag gets
		// a second row inserted.
		UserBean searchBean = getUserBean(userBean.getUser_id());
		if (searchBean != null) {
			userBean.update(searchBean.getId());
		} else {
			userBean.save();
		}
	}

	/**
	 * 根据用户user_id查找用户
	 */
	public UserBean getUserBean(String user_id) {
		return DataSupport.where("user_id=? and flag=?", user_id, String.valueOf(1)).findFirst(UserBean.class);
	}

	/**
	 * @param thirdBean 根据loginType和user_id保存或更新第三方登录用户
	 */
	public void saveOrUpdateThirdBean(ThirdBean thirdBean) {
		// The match uses user_id and loginType together, so one user_id can hold one row for each
		// login type.
		ThirdBean searchBean =
				DataSupport.where("user_id=? and loginType=?", thirdBean.getUser_id(), String.valueOf(thirdBean.getLoginType())).findFirst(ThirdBean.class);
		if (searchBean != null) {
			thirdBean.update(searchBean.getId());
		} else {
			thirdBean.save();
		}
	}

	/**
	 * 根据登录方式和user_id删除用户
	 */
	public void deleteThirdBean(String user_id, int loginType) {
		DataSupport.deleteAll(ThirdBean.class, "user_id=? and loginType=?", user_id, String.valueOf(loginType));
	}
}
