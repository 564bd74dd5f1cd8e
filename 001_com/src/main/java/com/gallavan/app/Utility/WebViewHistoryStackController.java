/*
 * Keeps an app-side back/forward history of URLs as a list plus a cursor into it. addHistory drops
 * any URL that begins with a listed prefix. When the cursor is not at the end, addHistory discards
 * the forward entries, and it moves a repeated URL to the end instead of storing it twice. Callers
 * should check canGoBack and canGoForward before calling loadBackUrl and loadForwardUrl, because
 * those move the cursor first and then read the entry there.
 */
package com.gallavan.app.Utility;

import com.gallavan.app.GallaVanLog;

import java.util.ArrayList;

public class WebViewHistoryStackController
{
    /**
     * Visited URLs in order; because every addHistory call scans the whole list before appending,
     * no URL is stored twice.
     */
    private ArrayList<String> historyList;
    /**
     * Index of the current entry in historyList: -1 while the list is empty, otherwise 0 to size-1
     * as long as back and forward loads are guarded by canGoBack and canGoForward.
     */
    private int position;

    /**
     * Prefixes checked by addHistory with String.startsWith, so each one excludes every URL that
     * begins with it; matching is case- and scheme-sensitive, so an http prefix does not cover the
     * same address over https.
     */
    private ArrayList<String> invalidUrlList;

    public WebViewHistoryStackController() {
        historyList = new ArrayList<String>();
        position = -1;

        invalidUrlList = new ArrayList<String>();
        invalidUrlList.add("http://www.gallavan.com/union/go/");
        invalidUrlList.add("http://p.yiqifa.com/");
        invalidUrlList.add("http://c.duomai.com/track.php");
        invalidUrlList.add("http://click.linktech.cn");
        invalidUrlList.add("http://click.union.360buy.com");
        invalidUrlList.add("http://click.union.jd.com");
        invalidUrlList.add("http://s.click.taobao.com/");
        invalidUrlList.add("http://union.suning.com");
        invalidUrlList.add("http://click.vancl.com");
        invalidUrlList.add("http://www.vancl.com");
        invalidUrlList.add("http://u.vipshop.com");
        invalidUrlList.add("http://m.360buy.com/?utm_source");
        invalidUrlList.add("http://m.gallavan.com/");

        invalidUrlList.add("http://m.yihaodian.com/?tracker_u");
        invalidUrlList.add("http://redirect.cps.51buy.com");
        invalidUrlList.add("http://m.suning.com/?utm_source=union");
        invalidUrlList.add("http://m.dangdang.com/?unionid");
        invalidUrlList.add("http://m.newegg.com.cn/?cm_mmc");
        invalidUrlList.add("http://cps.yintai.com");
        invalidUrlList.add("http://m.yintai.com/?source");
        invalidUrlList.add("http://www.jumei.com");
        invalidUrlList.add("http://m.jiuxian.com/home/cps");
        invalidUrlList.add("http://wap.paixie.net/track.do");
        invalidUrlList.add("http://shopping.jxdyf.com/cpa_cps");
        invalidUrlList.add("http://www.happigo.com/index.php?app=cps");
        invalidUrlList.add("http://a.m.tmall.com/");
        invalidUrlList.add("http://wt.m.taobao.com/detail.htm?");
        invalidUrlList.add("http://mclick.simba.taobao.com/");
        invalidUrlList.add("http://a.m.taobao.com/");
        invalidUrlList.add("http://site.taobao.com/");
        invalidUrlList.add("http://i.click.taobao.com/");
        invalidUrlList.add("http://s.click.tmall.com/");
        invalidUrlList.add("http://page.m.tmall.com/");
        invalidUrlList.add("http://www.gome.com.cn/product/");
        invalidUrlList.add("http://m.suning.com/product/");
        invalidUrlList.add("http://m.yihaodian.com/product/");
        invalidUrlList.add("http://m.newegg.com.cn/Product/");
        invalidUrlList.add("http://m.yhd.com/mw/product/");
        invalidUrlList.add("http://m.yhd.com/mw/index/");
        invalidUrlList.add("http://m.newegg.com.cn/");
        invalidUrlList.add("http://www.amazon.cn/gp/aw/h.html");
        invalidUrlList.add("http://m.jd.com/product/");
        invalidUrlList.add("http://m.dangdang.com/touch/product.php");
        invalidUrlList.add("http://www.suning.com/emall/prd");
        invalidUrlList.add("http://union.suning.com/aas/open/vistorAd.action");
        invalidUrlList.add("http://sucs.suning.com/visitor.htm");

        invalidUrlList.add("https://passport.m.jd.com/");
        invalidUrlList.add("http://login.m.taobao.com/");
        invalidUrlList.add("http://login.m.hitao.com/");
        invalidUrlList.add("http://login.m.tmall.com/");
        invalidUrlList.add("https://passport.suning.com/");
        invalidUrlList.add("http://sale.jd.com/mall");
        invalidUrlList.add("http://caomei.tootoo.cn//yiqifa_redirect.php?");
        invalidUrlList.add("http://www.homevv.com/n/fanli/go/");
        invalidUrlList.add("http://redirect.cps.yixun.com");
        invalidUrlList.add("http://click.union.vip.com");
        invalidUrlList.add("http://www.vip.com/show-");

        //yhd tuan
        invalidUrlList.add("http://m.yhd.com/tuan/detail/");
        invalidUrlList.add("http://m.yhd.com/1");
    }

    public  int getPosition(){
        return position;
    }

    public int getHistorySize(){
        return historyList.size();
    }

    public String getItemAtPosition(int pos){
        // Positions at or past the end yield an empty string instead of an exception; a negative
        // pos still reaches ArrayList.get and throws IndexOutOfBoundsException.
        return pos<historyList.size()?historyList.get(pos):"";
    }

    public void addHistory(String history){
        // A URL starting with any excluded prefix is dropped without touching the list or the
        // cursor.
        for(int i=0; i<invalidUrlList.size(); i++){
            if(history.startsWith(invalidUrlList.get(i))){
                GallaVanLog.log("historySize", String.valueOf(historyList.size()));
                return;
            }
        }
        if(historyList.size() != 0){
            GallaVanLog.log("addHistory", history);
            // Cursor already at the last entry, so there are no forward entries to discard and the
            // duplicate scan runs directly.
            if(position == historyList.size() -1){
                history.equals(historyList.get(position));
                // Scans 0..position, the whole list. A match is moved to the end and position
                // stays put, since it is already the last index. Example: [A,B,C] at 2, adding B
                // gives [A,C,B] still at 2. With no match the scan reaches i == position and
                // appends, e.g. adding D gives [A,C,B,D] at 3.
                int i = 0;
                while(i<=position){
                    if(history.equals(historyList.get(i))){
                        historyList.remove(i);
                        historyList.add(history);
                        GallaVanLog.log("historySize", String.valueOf(historyList.size()));
                        return;
                    }
                    if(i == position){
                        historyList.add(history);
                        ++ position;
                        GallaVanLog.log("historySize", String.valueOf(historyList.size()));
                        return;
                    }
                    ++i;
                }
            } else {
                // The cursor is behind the end, so forward entries are removed from the back
                // first. Example: [A,B,C,D] at 1, adding E removes indices 3 and 2, then the scan
                // appends E, giving [A,B,E] at 2.
                for(int i=historyList.size()-1; i>position; --i){
                    historyList.remove(i);
                }
                // Same duplicate scan as the other branch, now over the truncated list, whose last
                // index equals position.
                int i = 0;
                while(i<=position){
                    if(history.equals(historyList.get(i))){
                        historyList.remove(i);
                        historyList.add(history);
                        GallaVanLog.log("historySize", String.valueOf(historyList.size()));
                        return;
                    }
                    if(i == position){
                        historyList.add(history);
                        ++ position;
                        GallaVanLog.log("historySize", String.valueOf(historyList.size()));
                        return;
                    }
                    ++i;
                }
            }
        }else{
            // First entry: no duplicates are possible, and the cursor moves from -1 to 0.
            historyList.add(history);
            position = 0;
            GallaVanLog.log("historySize", String.valueOf(historyList.size()));
        }
    }

    /**
     * The cursor can move back only while it is past the first entry.
     */
    public boolean canGoBack(){
        return position>0;
    }

    public boolean canGoForward(){
        return position<historyList.size()-1;
    }

    public String loadBackUrl(){
        // Decrements before reading, so calling this when canGoBack is false leaves the cursor at
        // -1 and get throws IndexOutOfBoundsException.
        --position;
        GallaVanLog.log("action","goBack");
        return historyList.get(position);
    }

    public String loadForwardUrl(){
        // Increments before reading; call only when canGoForward is true, or get throws with the
        // cursor already past the end.
        ++position;
        GallaVanLog.log("action","goForward");
        return historyList.get(position);
    }

}
