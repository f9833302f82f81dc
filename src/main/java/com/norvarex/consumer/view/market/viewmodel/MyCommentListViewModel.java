/*
 * Parses a JSON response into a BaseListViewModel of MyCommentViewModel items. parse wraps the
 * group that parseArray builds from the "cateComments" array.
 */
package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommentListViewModel extends BaseListViewModel<MyCommentViewModel> {

    public static MyCommentListViewModel parse(JSONObject response) {
        MyCommentListViewModel myCommentListViewModel = new MyCommentListViewModel();
        myCommentListViewModel.setListData(parseArray(response));
        return myCommentListViewModel;
    }

    /**
     * Can be called on its own for later pages. When "cateComments" is missing or empty it returns
     * an empty group, never null, and items keep the array's order.
     */
    public static Group<MyCommentViewModel> parseArray(JSONObject response) {
        Group<MyCommentViewModel> myCommentViewModels = new Group<>();

        JSONArray myCommentArray = response.optJSONArray("cateComments");

        if (myCommentArray != null && myCommentArray.length() > 0) {
            for (int i = 0; i < myCommentArray.length(); i++) {
                MyCommentViewModel myCommentViewModel = MyCommentViewModel.parse(myCommentArray.optJSONObject(i));
                myCommentViewModels.add(myCommentViewModel);
            }
            return myCommentViewModels;
        } else {
            return myCommentViewModels;
        }
    }
}
