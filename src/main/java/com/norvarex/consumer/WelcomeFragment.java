/*
 * Shows one page of the intro pager, chosen by the index argument that newInstance stores.
 * onActivityCreated maps index 0 to 3 to an image. Only page 3 reacts to taps: a tap saves the
 * current version code, opens the regional setting screen and finishes the host activity. Any
 * other index hides the skip button and sets no image.
 */
package com.norvarex.consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.XiangMiKeRegionalSetting;

/**
 * 引导页面
 */
@SuppressLint("InflateParams")
public class WelcomeFragment extends Fragment {
    public static String TAG = "WelcomeFragment";
    private ImageView itemImageView;
    private Button tiaoguo;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        itemImageView = (ImageView) view.findViewById(R.id.imageview_viewpager_item);
        tiaoguo = (Button) view.findViewById(R.id.tiaoguo);
        // getArguments is set only by newInstance; a fragment created another way has null
        // arguments and fails here.
        switch (getArguments().getInt("index")) {
            case 0:
                itemImageView.setImageResource(R.drawable.vp_001);
                break;
            case 1:
                itemImageView.setImageResource(R.drawable.vp_002);
                break;
            case 2:
                itemImageView.setImageResource(R.drawable.vp_003);
                break;
            case 3:
                itemImageView.setImageResource(R.drawable.vp_004);
                itemImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMenth();
                    }
                });
                break;
            default:
                // Indices 0 to 3 leave the skip button visible; only out-of-range pages hide it.
                tiaoguo.setVisibility(View.GONE);
                break;
        }
    }

    private void startMenth() {
        // Called for its side effect: it sets the static preferences that setString writes to,
        // which stay null until the helper is created.
        SharePrefHelper.getInstance(getActivity());
        // vesion_code is the same key that SharePrefHelper.isShowSurvyArticles reads, so once the
        // current version is stored here, that check returns false for this version.
        SharePrefHelper.setString("vesion_code", AppManager.getVersionCode(getActivity()) + "");
        Bundle bundle = new Bundle();
        bundle.putString("which_activity", TAG);
        Intent intent = new Intent(getActivity(), XiangMiKeRegionalSetting.class);
        // The Intent carries a boolean extra plus which_activity set to TAG; putExtras merges the
        // bundle into the same Intent.
        intent.putExtra("TAG_XiangMiKeRegionalSetting", true);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Finishing the host removes the intro from the back stack, so pressing back on the
        // regional setting screen does not return to it.
        getActivity().finish();
    }

    /**
     * The index is kept in the arguments bundle so it survives the system recreating the fragment.
     */
    public static WelcomeFragment newInstance(int index) {
        WelcomeFragment adatperFragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        adatperFragment.setArguments(bundle);
        return adatperFragment;
    }

}
