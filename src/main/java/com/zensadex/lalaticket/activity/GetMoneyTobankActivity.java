/*
 * Shows the user's withdrawal records as an expandable two-level list. onCreate calls initUI,
 * which sets up the adapters and starts the network request in seachchild. When the response
 * arrives, the JSON "data" array is parsed into GetbackmoneyInfo objects and appended to groups.
 * UI then turns each group into a tree node whose children are a fixed "000" entry followed by
 * that group's getLingqu() items, and binds the tree to the ExpandableListView. The groups and
 * child lists are shared fields that UI and ClickEvent both read and change.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.adapter.SuperTreeViewAdapter;
import com.zensadex.lalaticket.adapter.TreeViewAdapter;
import com.zensadex.lalaticket.entity.GetbackmoneyInfo;
import com.zensadex.lalaticket.entity.MyCollectllingqu;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMoneyTobankActivity extends Activity implements View.OnClickListener{
	private TextView title_text,tv_endblance;
	private BackButton btn_back;
	private ExpandableListView expandableList;
	private TreeViewAdapter adapter;
	private SuperTreeViewAdapter superAdapter;
	private Button complete;
	private String user_blance;
	private String user_number;
	private String user_cardno;
	public GetbackmoneyInfo user=new GetbackmoneyInfo("","11","aaa","bbbs");
	public List<GetbackmoneyInfo> groups=new ArrayList<GetbackmoneyInfo>();
	private List<GetbackmoneyInfo> message=new ArrayList<GetbackmoneyInfo>();
	public List<MyCollectllingqu> child=new ArrayList<MyCollectllingqu>();
	/**
	 * Everything that depends on server data happens later, in the response listener started by
	 * initUI.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneytobank);
		initUI();
	}
	private void initUI(){
		title_text=(TextView) findViewById(R.id.title_text);
		  title_text.setText("我的提现");
		  adapter = new TreeViewAdapter(this,18);
		  superAdapter=new SuperTreeViewAdapter(this, stvClickEvent);
		  expandableList=(ExpandableListView) findViewById(R.id.ExpandableListView01);
		  expandableList.setGroupIndicator(null);
		  seachchild();
		  // The request is asynchronous, so this prints the count before the response has been
		  // handled, normally zero.
		  System.out.println(groups.size());
		 
		
	}
	private void UI(){
		  MyCollectllingqu info=new MyCollectllingqu();
		  info.setId("000");
		  // Takes the adapter's current node list, appends the new nodes, and passes it back
		  // through UpdateTreeNode below.
		  List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
		  for (int i = 0; i < groups.size(); i++) {
			  System.out.println("ddd"+groups.size());
				TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
				node.parent = groups.get(i);
				// child is one shared list, cleared for each group, but its elements are copied
				// one by one into node.childs, so clearing it does not empty earlier nodes. For
				// example, groups with 2 and 3 getLingqu() entries give nodes with 3 and 4
				// children.
				if(child!=null&&child.size()>0){
					child.clear();
				}
				
				child.add(info);
				
				// A group whose getLingqu() is null gets no node and does not appear in the list
				// at all.
				if(groups.get(i).getLingqu()!=null){
					child.addAll(groups.get(i).getLingqu());
					for (int ii = 0; ii < child.size(); ii++) {
						node.childs.add(child.get(ii));
                    }
					treeNode.add(node);
					System.out.println("here No");
				}
				
		}
		  adapter.UpdateTreeNode(treeNode);
		  expandableList.setAdapter(adapter);
		  expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView expandableListView, View view,
						int parent, int children, long id) {
					String s = "parent id:" + String.valueOf(parent)
							+ ",children id:" + String.valueOf(children);
					// Returning false leaves the click unconsumed, so the list keeps its default
					// handling.
					return false;
				}

				
			});  
		  System.out.println(groups.size());	
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	public void seachchild() {
		  System.out.println("here ok11");
		VolleyAquire.getMoney(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The server signals success with the string "true" in "code"; any other value
				// shows the server's "msg".
				if (response.optString("code").equals("true")) {
					System.out.println("返回参数"+response.optString("data"));
				
						List<GetbackmoneyInfo> moneyInfos = null;
						// The TypeToken keeps the generic List<GetbackmoneyInfo> type, which a
						// plain class literal would lose to erasure.
						Gson gson = new Gson();
						moneyInfos = gson.fromJson(response.optString("data"),
								new TypeToken<List<GetbackmoneyInfo>>() {
								}.getType());
							if (moneyInfos != null) {
								groups.addAll(moneyInfos);
							}
							UI();
					} else {
						ToastUtil.showShort(GetMoneyTobankActivity.this, response.optString("msg"));
					}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(getBaseContext(), "请求失败");
			}
		});
	}
	/**
	 * Empties both adapters and rebuilds the tree from groups. Unlike UI, every group receives the
	 * same current contents of child.
	 */
	class ClickEvent implements View.OnClickListener
	{
		 
		@Override
		public void onClick(View v) {
			adapter.RemoveAll();
			adapter.notifyDataSetChanged();
			superAdapter.RemoveAll();
			superAdapter.notifyDataSetChanged();
			
			
			
			List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
			  for (int i = 0; i < groups.size(); i++) {
					TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
					node.parent = groups.get(i);
					
					for (int ii = 0; ii < child.size(); ii++) {
	                        node.childs.add(child.get(ii));
	                    }
					
					treeNode.add(node);
					
			}
			  adapter.UpdateTreeNode(treeNode);
			  expandableList.setAdapter(adapter);
			  expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView expandableListView, View view,
							int parent, int children, long id) {
						String s = "parent id:" + String.valueOf(parent)
								+ ",children id:" + String.valueOf(children);
						return false;
					}

				});
		}
	}
	/**
	 * Passed to SuperTreeViewAdapter in initUI. It builds a position string but returns false, so
	 * the click is not consumed.
	 */
	ExpandableListView.OnChildClickListener stvClickEvent=new ExpandableListView.OnChildClickListener(){

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			String s="parent id:"+String.valueOf(groupPosition)
        				+",children id:"+String.valueOf(childPosition);
			return false;
		}	
		
	};

}
