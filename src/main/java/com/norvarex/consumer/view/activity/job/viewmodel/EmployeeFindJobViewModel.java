/*
 * Turns a server JSON response into job list entries. Both parse and parseLoadMore read the "jobs"
 * array and build one Job per element through Job.parse, keeping array order. parse wraps the
 * result in a list view model for a first page, while parseLoadMore returns the bare group for
 * appending to an existing list.
 */
package com.norvarex.consumer.view.activity.job.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeFindJobViewModel extends BaseListViewModel<EmployeeFindJobViewModel.Job> {

    /**
     * jsonObj must not be null. When "jobs" is missing or not an array, the model is returned
     * without setListData being called, so it holds whatever list its base class starts with.
     */
    public static EmployeeFindJobViewModel parse(JSONObject jsonObj) {
        EmployeeFindJobViewModel jobViewModel = new EmployeeFindJobViewModel();
        JSONArray jobArray = jsonObj.optJSONArray("jobs");
        Group<Job> jobList = new Group<>();
        if (jobArray != null) {
            for (int i = 0; i < jobArray.length(); i++) {
                // Each element must be a JSON object, since Job.parse reads fields from it
                // directly; with three elements the group gets three Jobs in the same order.
                jobList.add(Job.parse(jobArray.optJSONObject(i)));
            }
            jobViewModel.setListData(jobList);
            return jobViewModel;
        }
        return jobViewModel;
    }

    /**
     * Load-more pages come under "jobs", as the first page does. A missing array yields an empty
     * group, never null, so callers can append the result directly.
     */
    public static Group<Job> parseLoadMore(JSONObject jsonObj) {
        // Same loop as parse; only the returned type differs.
        JSONArray hotPersonArray = jsonObj.optJSONArray("jobs");
        Group<Job> ranks = new Group<Job>();
        if (hotPersonArray != null) {
            for (int i = 0; i < hotPersonArray.length(); i++) {
                ranks.add(Job.parse(hotPersonArray.optJSONObject(i)));
            }
            return ranks;
        }
        return ranks;
    }

    /**
     * One job row in the list, holding every field as a string exactly as read from the response.
     */
    public static class Job implements BaseType {
        private String id;//职位对应id
        private String stationname;//职位名称
        private String nums;//投递人数
        private String salary;//资金范围
        private String shoppic;//商店logo
        private String sellername;//卖家名称
        private String storesize;//商店规模

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStationname() {
            return stationname;
        }

        public void setStationname(String stationname) {
            this.stationname = stationname;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getShoppic() {
            return shoppic;
        }

        public void setShoppic(String shoppic) {
            this.shoppic = shoppic;
        }

        public String getSellername() {
            return sellername;
        }

        public void setSellername(String sellername) {
            this.sellername = sellername;
        }

        public String getStoresize() {
            return storesize;
        }

        public void setStoresize(String storesize) {
            this.storesize = storesize;
        }

        /**
         * Reads each field with optString, so a missing key does not throw and the remaining
         * fields are still filled; a JSON number under one of these keys is stored as its text
         * form.
         */
        public static Job parse(JSONObject jsonObj) {
            Job job = new Job();
            job.setId(jsonObj.optString("id"));
            job.setStationname(jsonObj.optString("stationname"));
            job.setNums(jsonObj.optString("nums"));
            job.setSalary(jsonObj.optString("salary"));
            job.setShoppic(jsonObj.optString("shoppic"));
            job.setSellername(jsonObj.optString("sellername"));
            job.setStoresize(jsonObj.optString("storesize"));
            return job;
        }

    }


}
