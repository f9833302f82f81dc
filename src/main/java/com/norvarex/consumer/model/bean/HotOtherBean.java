/*
 * Parses an industry or business-district listing from a data array into pick-list entries, with
 * the constructor flags choosing one of four builders. With newData, getInfo builds a tree on this
 * instance in listH, each top-level HotOtherBean holding its children in listO. Otherwise parse
 * replaces class-wide static fields: business_list and business_map for districts, or group, list
 * and map for industries, which every instance shares and which geTotOtherBean reads. Unless
 * isShowAll is nonzero, each child list starts with a 全部 entry carrying the parent's id.
 */
package com.norvarex.consumer.model.bean;

import android.util.Log;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// "tid": "行业标识",
// "tradename": "行业名称",
// "pid": "所属父级id",
// "total": "",

public class HotOtherBean extends BaseJsonParseable implements AutoType {
	protected String tradename;
	/**
	 * Also overwritten by getInfo and otherInfo with the tid of the latest top-level row, so after
	 * parse the container's tid names the last such row.
	 */
	protected String tid;
	public boolean isShow = false;

    /**
     * When true, parse builds the instance-level tree and leaves every static field as it was.
     */
    private boolean newData = false;
    /**
     * Zero, the default, adds the 全部 entries; only the (newData, isShowAll) constructor sets it,
     * so beans from the other constructors always get them.
     */
    private int isShowAll = 0;
    /**
     * Passed to the OtherInfoBean entries built by the builders and used with isBusiness by parse
     * to pick a builder; only the (isOther, isBusiness) constructor sets either, as the
     * single-boolean constructor sets newData instead.
     */
    private boolean isOther;
    private boolean isBusiness;

	public List<OtherInfoBean> listO = new ArrayList<OtherInfoBean>();
	public List<HotOtherBean> listH = new ArrayList<HotOtherBean>();

	/**
	 * Adds up area totals in businessInfo and is not reset between calls, so a second businessInfo
	 * on the same instance starts from the previous sum.
	 */
	int sumtotal = 0;

	/**
	 * Static top-level industry entries from otherInfo; replaced by a new list at each parse that
	 * is neither newData nor business.
	 */
	public static List<OtherInfoBean> list;

	public static List<OtherInfoBean> business_list;

	/**
	 * Static; stays null until a parse takes the industry path, and geTotOtherBean iterates it
	 * directly.
	 */
	public static Group<HotOtherBean> group;

	/**
	 * Keyed by parent id as text; each value is that parent's child list.
	 */
	public static Map<String, List<OtherInfoBean>> map;

	/**
	 * Keyed by area_id, plus the city_id from preferences when no area has that id.
	 */
	public static Map<String, List<OtherInfoBean>> business_map;

	/**
	 * Used for the nodes created inside the builders, so those nodes have every flag false and
	 * empty lists.
	 */
	private HotOtherBean() {
	}

    public HotOtherBean(boolean newData) {
        this.newData = newData;
    }

    public HotOtherBean(boolean newData, int isShowAll) {
        this.newData = newData;
        this.isShowAll = isShowAll;
    }

    public HotOtherBean(boolean isOther, boolean isBusiness) {
        this.isOther = isOther;
        this.isBusiness = isBusiness;
    }

	public void parse(JSONObject json) {
		super.parse(json);
		// All four builders read the same data array; newData takes priority over isBusiness, and
		// isBusiness over isOther.
		JSONArray jsonA = getJSONArray(json, "data");
        if (newData) {
            getInfo(jsonA);
        } else {
            if (isBusiness) {
                // New collections on every business parse, so earlier results are dropped for all
                // instances, while a reader holding the old reference keeps the old data.
                business_map = new HashMap<String, List<OtherInfoBean>>();
                business_list = new ArrayList<OtherInfoBean>();
                businessInfo(jsonA);
            } else {
                group = new Group<HotOtherBean>();
                map = new HashMap<String, List<OtherInfoBean>>();
                list = new ArrayList<OtherInfoBean>();
                if (isOther) {
                    hotOther(jsonA);
                } else {
                    otherInfo(jsonA);
                }
            }
        }
	}

    /**
     * Rows with pid 0 or less become parents appended to listH; rows with a positive pid go into
     * the listO of the first parent whose tid equals the pid rewritten as text, so a pid of "05"
     * matches only a parent tid of "5". A child whose parent has not appeared yet matches nothing
     * and is dropped, so parents must precede children. Example: [{tid 5, pid 0}, {tid 12, pid 5}]
     * gives one parent 5 whose listO holds 全部 (tid 5, pid 0) then child 12. A non-integer pid
     * throws NumberFormatException, caught below, and the row is skipped.
     */
    public void getInfo(JSONArray jsonA) {
        HotOtherBean hotB = null;
        OtherInfoBean otherB = null;
        OtherInfoBean otherC = null;
        for (int i = 0; i < jsonA.length(); i++) {
            try {
                int pid = Integer.parseInt(getString(jsonA.getString(i), "pid").trim());
                if (pid > 0) {
                    otherB = new OtherInfoBean(isOther);
                    otherB.setTradename(getString(jsonA.getString(i), "tradename"));
                    otherB.setTid(getString(jsonA.getString(i), "tid"));
                    otherB.setPid(pid + "");
                    otherB.setTotal(getString(jsonA.getString(i), "total"));
                    for (int j = 0; j < listH.size(); j++) {
                        if (listH.get(j).getTid().equals(pid + "")) {
                            Log.e("info", pid + "++" + listH.get(j).listO.size());
                            if (listH.get(j).listO.size() == 0) {
                                if (isShowAll == 0) {
                                    otherC = new OtherInfoBean(isOther);
                                    otherC.setTradename("全部");
                                    otherC.setTid(getString(jsonA.getString(i), "pid"));
                                    otherC.setPid("0");
                                    otherC.setTotal(getString(jsonA.getString(i), "total"));
                                    listH.get(j).listO.add(otherC);
                                }
                                listH.get(j).listO.add(otherB);
                            } else {
                                listH.get(j).listO.add(otherB);
                            }
                            break;
                        }
                    }
                } else {
                    hotB = new HotOtherBean();
                    hotB.setTradename(getString(jsonA.getString(i), "tradename"));
                    hotB.setTid(getString(jsonA.getString(i), "tid"));
                    // Also records the row's tid, trimmed, in this container's own tid field.
                    tid = getString(jsonA.getString(i), "tid").trim();
                    if (isShowAll == 0) {
                        otherC = new OtherInfoBean(isOther);
                        otherC.setTradename("全部");
                        otherC.setTid(getString(jsonA.getString(i), "tid"));
                        otherC.setPid("0");
                        otherC.setTotal(getString(jsonA.getString(i), "total"));
                        hotB.listO.add(otherC);
                    }
                    listH.add(hotB);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Flat list only: each row becomes a HotOtherBean in the static group with tradename and tid;
	 * pid and total are ignored and map and list get no entries.
	 */
	public void hotOther(JSONArray jsonA) {
		for (int i = 0; i < jsonA.length(); i++) {
			HotOtherBean hotB = new HotOtherBean();
			try {
				hotB.setTradename(getString(jsonA.getString(i), "tradename"));
				hotB.setTid(getString(jsonA.getString(i), "tid"));
				group.add(hotB);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the district picker. business_list starts with a 全部商圈 entry carrying the current
	 * city_id from Ctrler's preferences, then one entry per area; business_map maps each area_id
	 * to its businesses, led by a 全部 entry unless isShowAll is set. Area totals are summed into
	 * sumtotal, e.g. totals 3 and 4 give 7.
	 */
	public void businessInfo(JSONArray jsonA) {
		OtherInfoBean otherD = new OtherInfoBean(isOther);
		otherD.setTradename("全部商圈");
		otherD.setTid(Ctrler.getInstance(null).sp.getString("city_id"));
		business_list.add(otherD);
		for (int i = 0; i < jsonA.length(); i++) {
			try {
				// A non-numeric total throws NumberFormatException, which the JSONException catch
				// below does not handle, so it leaves businessInfo.
				int total = Integer.parseInt(getString(jsonA.getString(i),
						"total"));
				sumtotal += total;

				OtherInfoBean otherB = new OtherInfoBean(isOther);
				otherB.setTradename(getString(jsonA.getString(i), "title"));
				otherB.setTid(getString(jsonA.getString(i), "area_id"));
				otherB.setTotal(getString(jsonA.getString(i), "total"));
				business_list.add(otherB);

				JSONArray json = getJSONArray(jsonA.getString(i), "business");
				List<OtherInfoBean> other = new ArrayList<OtherInfoBean>();
				if (isShowAll == 0) {
					OtherInfoBean otherC = new OtherInfoBean(isOther);
					otherC.setTradename("全部");
					otherC.setTid(getString(jsonA.getString(i), "area_id"));
					otherC.setTotal(getString(jsonA.getString(i), "total"));
					other.add(otherC);
				}

				for (int j = 0; j < json.length(); j++) {
					// Businesses are built with isOther false whatever this bean's flag, and carry
					// their area_id as pid.
					OtherInfoBean ot = new OtherInfoBean(false);
					ot.setTradename(getString(json.getString(j), "title"));
					ot.setTid(getString(json.getString(j), "bid"));
					ot.setTotal(getString(json.getString(j), "total"));
					ot.setPid(getString(json.getString(j), "area_id"));
					other.add(ot);
				}
				String id = getString(jsonA.getString(i), "area_id");
				business_map.put(id, other);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Only when no area shares the city's id does the city get its own map entry, a single
		// 全部商圈 row with tid 0 and the summed total; in that same case the leading list entry gets
		// the sum, otherwise its total stays unset.
		if (!business_map.containsKey(Ctrler.getInstance(null).sp
				.getString("city_id"))) {
			List<OtherInfoBean> other = new ArrayList<OtherInfoBean>();
			OtherInfoBean otherE = new OtherInfoBean(false);
			otherE.setTradename("全部商圈");
			otherE.setTid("0");
			otherE.setTotal(sumtotal + "");
			otherD.setTotal(sumtotal + "");
			otherE.setPid(Ctrler.getInstance(null).sp.getString("city_id"));
			other.add(otherE);
			business_map.put(Ctrler.getInstance(null).sp.getString("city_id"),
					other);
		}
	}

    public void otherInfo(JSONArray jsonA) {
        for (int i = 0; i < jsonA.length(); i++) {
            try {
                // Unlike getInfo, pid is not trimmed before parsing here.
                int pid = Integer.parseInt(getString(jsonA.getString(i), "pid"));
                // Children are grouped by pid text in the static map; the first child of a parent
                // creates the list, led by 全部 whose total is taken from that child row.
                if (pid > 0) {
                    OtherInfoBean otherB = new OtherInfoBean(isOther);
                    otherB.setTradename(getString(jsonA.getString(i), "tradename"));
                    otherB.setTid(getString(jsonA.getString(i), "tid"));
                    otherB.setPid(getString(jsonA.getString(i), "pid"));
                    otherB.setTotal(getString(jsonA.getString(i), "total"));
                    if (!map.containsKey(pid + "")) {
                        // This local list shadows the static list field inside this block.
                        List<OtherInfoBean> list = new ArrayList<OtherInfoBean>();
                        if (isShowAll == 0) {
                            OtherInfoBean otherC = new OtherInfoBean(isOther);
                            otherC.setTradename("全部");
                            otherC.setTid(getString(jsonA.getString(i), "pid"));
                            otherC.setPid("0");
                            otherC.setTotal(getString(jsonA.getString(i), "total"));
                            list.add(otherC);
                        }
                        list.add(otherB);
                        map.put(pid + "", list);
                    } else {
                        map.get(pid + "").add(otherB);
                    }
                } else {
                    OtherInfoBean otherB = new OtherInfoBean(isOther);
                    otherB.setTradename(getString(jsonA.getString(i), "tradename"));
                    otherB.setTid(getString(jsonA.getString(i), "tid"));
                    otherB.setPid(getString(jsonA.getString(i), "pid"));
                    otherB.setTotal(getString(jsonA.getString(i), "total"));
                    // Here list is the static field, collecting only top-level rows.
                    list.add(otherB);

                    HotOtherBean hotB = new HotOtherBean();
                    try {
                        hotB.setTradename(getString(jsonA.getString(i), "tradename"));
                        hotB.setTid(getString(jsonA.getString(i), "tid"));
                        group.add(hotB);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If a child of this parent came earlier, the map entry exists and the
                    // parent's row adds nothing to it; otherwise an entry is created whose 全部 row
                    // has an empty pid and total 0.
                    tid = getString(jsonA.getString(i), "tid");
                    if (!map.containsKey(tid + "")) {
                        List<OtherInfoBean> list = new ArrayList<OtherInfoBean>();

                        if (isShowAll == 0) {
                            OtherInfoBean other = new OtherInfoBean(isOther);
                            other.setPid("");
                            other.setTid(tid);
                            other.setTradename("全部");
                            other.setTotal("0");
                            list.add(other);
                        }
                        map.put(tid + "", list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Scans the whole static group without stopping, so when several entries share the trimmed
	 * name the last one's tid wins; returns "0" when none match. group must have been set by an
	 * industry-path parse first.
	 */
	public static String geTotOtherBean(String name) {
		String tid = "0";
		for (HotOtherBean other : group) {
			if (other.getTradename().trim().equals(name.trim())) {
				tid = other.tid;
			}
		}

		return tid;
	}

	/**
	 * Each element is JSON text; the first whose trimmed tradename equals the trimmed title is
	 * returned as is, or an empty string when none does.
	 */
	public static String getHotInfo(List<String> list, String title) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			if (title.trim().equals(
					JsonIParse.getString(list.get(i), "tradename").trim())) {
				str = list.get(i);
				break;
			}
		}
		return str;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTradename() {
		return tradename;
	}

	public void setTradename(String tradename) {
		this.tradename = tradename;
	}

	public String toString() {
		return "  tradename=" + tradename + "  tid=" + tid;
	}
}
