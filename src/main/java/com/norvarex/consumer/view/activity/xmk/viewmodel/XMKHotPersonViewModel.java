/*
 * Parses a ranking response into the caller's own rank number and deal count, plus a list of Ranks
 * rows taken from the "ranks" array and stored through BaseListViewModel.setListData. parse reads
 * the whole response, while parseLoadMore reads only "ranks" so that further pages can be parsed
 * separately. Every value, including counts and rank numbers, is kept as a String exactly as
 * optString returns it.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返利排名model
 *
 */
public class XMKHotPersonViewModel extends BaseListViewModel<XMKHotPersonViewModel.Ranks>{
    //成交单数
    private  String soldnums;

    //自己排名
    private  String rankno;

    public String getSoldnums() {
        return soldnums;
    }

    public void setSoldnums(String soldnums) {
        this.soldnums = soldnums;
    }

    public String getRankno() {
        return rankno;
    }

    public void setRankno(String rankno) {
        this.rankno = rankno;
    }

    /**
     * setListData is called only when "ranks" is an array, even an empty one. When the key is
     * missing, the list keeps whatever BaseListViewModel holds by default. rankno and soldnums
     * become "" when absent, because optString substitutes the empty string.
     */
    public static XMKHotPersonViewModel parse(JSONObject jsonObj) {
        XMKHotPersonViewModel hotPersonViewModel = new XMKHotPersonViewModel();
        hotPersonViewModel.setRankno(jsonObj.optString("rankno"));
        hotPersonViewModel.setSoldnums(jsonObj.optString("soldnums"));

        // This loop matches parseLoadMore, but parse stores its result itself rather than calling
        // that method.
        JSONArray hotPersonArray = jsonObj.optJSONArray("ranks");
        Group<Ranks> rankList = new Group<Ranks>();
        if (hotPersonArray != null) {
            for (int i = 0; i < hotPersonArray.length(); i++) {
                rankList.add(Ranks.parse(hotPersonArray.optJSONObject(i)));
            }
            hotPersonViewModel.setListData(rankList);
        }
        return hotPersonViewModel;
    }

    //分页数据获取
    public static Group<Ranks> parseLoadMore(JSONObject jsonObj){
        JSONArray hotPersonArray = jsonObj.optJSONArray("ranks");
        Group<Ranks> ranks = new Group<Ranks>();
        if (hotPersonArray != null) {
            for (int i = 0; i < hotPersonArray.length(); i++) {
                // optJSONObject gives null for a non-object element, and Ranks.parse then fails
                // when it calls optString on it.
                ranks.add(Ranks.parse(hotPersonArray.optJSONObject(i)));
            }
            return ranks;
        }else {
            return ranks;
        }
    }

    /**
     * One ranked user. The field names match the JSON keys one to one, and all of them are
     * Strings, so numeric values such as soldnums or achievement must be converted by the caller.
     */
    public static class Ranks implements BaseType {
        private String uid;
        private String rankno;
        private String username;
        private String achievement;
        private String soldnums;
        private String userpic;

        private String partnernums;
        private String isfriend;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRankno() {
            return rankno;
        }

        public void setRankno(String rankno) {
            this.rankno = rankno;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAchievement() {
            return achievement;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public String getSoldnums() {
            return soldnums;
        }

        public void setSoldnums(String soldnums) {
            this.soldnums = soldnums;
        }

        public String getUserpic() {
            return userpic;
        }

        public void setUserpic(String userpic) {
            this.userpic = userpic;
        }

        public String getPartnernums() {
            return partnernums;
        }

        public void setPartnernums(String partnernums) {
            this.partnernums = partnernums;
        }

        public String getIsfriend() {
            return isfriend;
        }

        public void setIsfriend(String isfriend) {
            this.isfriend = isfriend;
        }

        /**
         * Each field is copied from the key of the same name with optString, so a missing key
         * becomes "" rather than null. A null jsonObj throws NullPointerException.
         */
        public static Ranks parse(JSONObject jsonObj) {
            Ranks rank = new Ranks();
            rank.setUid(jsonObj.optString("uid"));
            rank.setRankno(jsonObj.optString("rankno"));
            rank.setUsername(jsonObj.optString("username"));
            rank.setAchievement(jsonObj.optString("achievement"));
            rank.setSoldnums(jsonObj.optString("soldnums"));
            rank.setUserpic(jsonObj.optString("userpic"));
            rank.setPartnernums(jsonObj.optString("partnernums"));
            rank.setIsfriend(jsonObj.optString("isfriend"));

            return rank;
        }
    }

}
