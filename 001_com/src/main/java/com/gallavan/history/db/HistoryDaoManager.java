/*
 * Keeps one greenDAO session over the local database and uses it to store, page through, count and
 * delete History records. getInstance creates the shared instance lazily. The constructor's call
 * to init opens a writable database and the session that every other method relies on.
 */
package com.gallavan.history.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gallavan.app.db.DaoMaster;
import com.gallavan.app.db.DaoSession;
import com.gallavan.app.db.HistoryDao;
import com.gallavan.core.AppManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 *
 * @描述  数据库的管理类也是入库的操作类
 */
@Deprecated
public class HistoryDaoManager {
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile HistoryDaoManager manager;

    // 单例模式,获取实例
    public static HistoryDaoManager getInstance() {
        if (manager == null) {
            synchronized (HistoryDaoManager.class) {
                if (manager == null) {
                    manager = new HistoryDaoManager();
                }
            }
        }
        return manager;
    }

    // 初始化
    public HistoryDaoManager init() {

        mHelper = new DaoMaster.DevOpenHelper(AppManager.shared().sharedContext(), "gallavan-db", null); //创建数据库帮助类
        db = mHelper.getWritableDatabase();  //获取可写数据库
        mDaoMaster = new DaoMaster(db);  //获取dao对象管理者
        mDaoSession = mDaoMaster.newSession(); //获取会话
        return this;
    }

    //构造方法
    public HistoryDaoManager() {
        init();
    }


    //插入或替换历史记录
    public void insertOrReplace(History news) {
        //先查询本地是否有数据 

        History history = mDaoSession.load(History.class, news.getDpid());

        if (history != null && history.getUid() != null) {
            history.getUid().equals("-1");
        }
        // Every stored record gets uid "-1" whatever the caller set, and insertOrReplace
        // overwrites any row with the same key.
        news.setUid(-1 + "");
        mDaoSession.insertOrReplace(news);
    }


    //分页获取 从第page页，每页total个
    public List<History> findListByPageWithout(int page, int total,
                                               String  withoutDpId) {
        QueryBuilder<History> rawQuery = mDaoSession.getHistoryDao().queryBuilder();
        if (!TextUtils.isEmpty(withoutDpId)) {
            rawQuery.where(HistoryDao.Properties.Dpid.notEq(withoutDpId));
        }

        // Pages are zero-based: page 2 with total 10 skips 20 rows and returns up to 10, newest
        // Time first.
        rawQuery.offset(page * total).limit(total);

        rawQuery.orderDesc(HistoryDao.Properties.Time);

        return rawQuery.list();
    }

    //全部删除
    public void deleteAll() {
        mDaoSession.deleteAll(History.class);
    }

    //批量删除
    public void delete(List<History> data) {
        mDaoSession.getHistoryDao().deleteInTx(data);
    }

    //获取所有的记载数
    public int getAllCount(){
        // Narrows greenDAO's long row count to int.
        return  (int) mDaoSession.getHistoryDao().count();
    }

    //获取所有
    public List<History> getAll() {
       return mDaoSession.getHistoryDao().loadAll();
    }

}
