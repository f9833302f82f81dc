/*
 * Loads the areas under a city given in the launching intent, sorts them with AreaPinyinComparator
 * and lists them with a letter side bar for jumping. initView reads the extras and sends the
 * request. reproseSgHttpClient builds the list from the reply and only then calls dowork. dowork
 * binds the adapter and both listeners, so the side bar and row clicks do nothing before data
 * arrives. Picking an area starts XiangMiKeMainActivity with that area and closes this screen.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.AreaSelectionAdapter;
import com.norvarex.consumer.model.bean.AreaSelectionBean;
import com.norvarex.consumer.model.utils.AreaPinyinComparator;
import com.norvarex.consumer.model.utils.CharacterParser;
import com.norvarex.consumer.model.utils.ClearEditText;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MemberSideBar;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectionActivity extends BaseActivity {
	AreaSelectionAdapter adapter;
	private CustomListView area_list;
	private TextView area_dialog;
	private MemberSideBar sideBar;
	ClearEditText area_selection;
	AreaPinyinComparator pinyinComparator;
	CharacterParser characterParser;
	/**
	 * Replaced with a fresh list on every reply, even a failed one. It is sorted before the
	 * adapter is built, so the row order and this list's order match when the click handler
	 * indexes into it.
	 */
	private List<AreaSelectionBean> arealist;
	/**
	 * Label taken from the incoming "text" extra and sent back unchanged under the same key when
	 * an area is picked.
	 */
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_selection);
		goBack();
		setHeadTitle("设置区域");
		initView();
	}
	
	private void initView() {
		area_selection=(ClearEditText)findViewById(R.id.area_selection);
		area_list=(CustomListView)findViewById(R.id.area_list);
		area_dialog=(TextView)findViewById(R.id.area_dialog);
		sideBar=(MemberSideBar)findViewById(R.id.area_sidrbar);
		pinyinComparator = new AreaPinyinComparator();
		Bundle bundle=getIntent().getExtras();
		// The "cityId" extra becomes the area_id parameter of the request.
		String id=bundle.getString("cityId");
		title=bundle.getString("text");
		getArea(id);
	}
	
	private void dowork(){
		// Sorting must happen before the adapter is created, or clicked positions would index a
		// different order than the one displayed.
		Collections.sort(arealist,pinyinComparator);
		adapter=new AreaSelectionAdapter(this,arealist);
		area_list.setAdapter(adapter);
		area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(AreaSelectionActivity.this, XiangMiKeMainActivity.class);
				// The row position is one ahead of the list index: row 1 gives arealist element 0.
				String areaid=arealist.get(position-1).getArea_id();
				String area=arealist.get(position-1).getTitle();
				Bundle bundle=new Bundle();
				bundle.putString("text", title);
				// The chosen area id goes out under "cityId", the same key this screen reads its
				// parent id from.
				bundle.putString("cityId", areaid);
				bundle.putString("area", area);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		sideBar.setTextView(area_dialog);
		sideBar.setOnTouchingLetterChangedListener(new MemberSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Uses only the first character of the touched letter. A result of -1 means no
				// section matches, and the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Adds one to the section position, mirroring the one-row offset used on
					// click.
					area_list.setSelection(position + 1);
				}
			}
		});
	}
	private void getArea(String id) {
		BaseRequest request = new BaseRequest(true,this);
		// Request code 0 routes the reply to case 0 below.
		request.put("area_id", id);
		sendGetHttpC(ServerAddress.getAds("/index/getAreaList.html"), request,
				new BaseJsonParseable(), 0);
	}
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas=(BaseJsonParseable)data;
		arealist=new ArrayList<AreaSelectionBean>();
		if(datas.isStatus){
			switch (requestCode) {
			case 0:
				JSONArray array=JsonIParse.getJSONArray(datas.contextInfo, "data");
				if(array!=null){
					try {
						for(int i=0;i<array.length();i++){
							JSONObject jsonObj=array.getJSONObject(i);
							String area_id=jsonObj.getString("area_id");
							String title=jsonObj.getString("title");
							String firstLetter=jsonObj.getString("firstletter");
							AreaSelectionBean area=new AreaSelectionBean();
							area.setArea_id(area_id);
							area.setTitle(title);
							area.setFirstLetter(firstLetter);
							arealist.add(area);
						}
						// Reached only if every entry has all three keys. A missing key makes
						// getString throw, which skips dowork and leaves the list unbound.
						dowork();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
}
