/*
 * Shows saved favourites that are read from one folder of files. A long press puts the list into a
 * selection mode, and the chosen entries and their files can then be deleted. startGetData parses
 * every file on a background thread and posts the result to mHandler. mHandler fills items_list
 * and asks the inner adapter to rebuild its per-row state. The fragment, the adapter and the row
 * listeners share items_list, selectlList and the isChoose/isChooseAll flags, and each change to
 * them is followed by initDate so the checkbox maps match the list. SetInitPara has to run before
 * loading, because path and type name both the folder and each file.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.activity.CollectionActivity;
import com.smart.jiuzhaigou.R;
import com.smart.jiuzhaigou.VodImageContent;
import com.smart.material.widget.CheckBox;
import com.smart.model.CollectionNews;
import com.smart.model.ImageNews;
import com.smart.model.News;
import com.smart.player.NewsPlayer;
import com.smart.utils.FileUtil;
import com.smart.utils.ImageUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;
import com.telrofen.fragment.SmartFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CollectionFragment extends SmartFragment implements View.OnClickListener{
	//代表要显示图片还是视频
	private String type;
	//收藏文件存放的路径
	private String path;
	protected ListView listview;
	private VodCellecListViewAdapter vodNewsAdapter;
	/**
	 * Backing list handed to the adapter at construction; it is only cleared and refilled in
	 * place, so the adapter keeps seeing the same instance.
	 */
	private List<CollectionNews<News>> items_list = new ArrayList<CollectionNews<News>>();
	/**
	 * Entries marked for removal; they are the same objects held in items_list, which is what lets
	 * startRemove remove them from it by equality.
	 */
	private List<CollectionNews<News>> selectlList = new ArrayList<CollectionNews<News>>();
	private Animation inAnim;
	private Animation outAnim;
	/**
	 * Bottom bar that slides in while selection mode is on and slides out when it ends.
	 */
	private View listViewRemove;
	private TextView noDataTextView;
	//是否有效处于选择状态了
	private boolean isChoose = false;
	//选择的是全部
	private boolean isChooseAll = false;
	private TextView chooseAll;
	private TextView removeCount;
	private TextView removeOk;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				// 101 carries the parsed list from startGetData, 500 is sent after a removal
				// finishes, and 104 reports a failed read.
				if (msg.what == 101){
					List<CollectionNews<News>> news = (List<CollectionNews<News>>)msg.obj;
					if (news != null) {
						if (news.size() > 0) {
							items_list.clear();
							items_list.addAll(news);
							vodNewsAdapter.initDate();
						}else if (news.size() == 0) {
							noDataTextView.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
					}
				}else if (msg.what ==500){
					CancleProgressDlg();
					Toast.makeText(getActivity(), "\u79fb\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
				}else if (msg.what == 104) {
					Toast.makeText(getActivity(), "\u8bfb\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * path is the folder that startGetData scans; type is prepended to each file name on removal
	 * and picks the viewer on click ("type_picture" means images).
	 */
	public void SetInitPara(String type,String path){
		this.type = type;
		this.path = path;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only once and cached in mRootView; later calls reuse it, so it
		// must first be detached from any earlier parent.
		if (mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_collection_layout, null);
			listview = (ListView) mRootView.findViewById(R.id.vod_colle_new_list);
			listViewRemove = mRootView.findViewById(R.id.listview_remove);
			noDataTextView = (TextView) mRootView.findViewById(R.id.vod_colle_no_new_textview);
			chooseAll = (TextView) mRootView.findViewById(R.id.choose_all);
			removeOk = (TextView) mRootView.findViewById(R.id.remove_ok);
			removeCount = (TextView) mRootView.findViewById(R.id.remove_count);
			inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.mp_bottom_enter);
			outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.mp_bottom_out);
			chooseAll.setOnClickListener(this);
			removeOk.setOnClickListener(this);
			// The adapter gets the count label so both row taps and rebinds can keep "selected N"
			// current.
			vodNewsAdapter = new VodCellecListViewAdapter(getActivity(), 
					items_list,R.layout.collection_listview_item,removeCount);
			listview.setAdapter(vodNewsAdapter);
		}
		//获取到父节点，判断父类不为空就删除
		ViewGroup parent = (ViewGroup)mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * The cast means this fragment works only when hosted by CollectionActivity.
	 */
	private void ShowProgressDlg(){
		((CollectionActivity) getActivity()).ShowProgressDialog();
	}
	
	private void CancleProgressDlg(){
		((CollectionActivity) getActivity()).CancleProgressDialog();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
        }else {
            //Fragment中监听页面滑动了，看看在最后在不在选中的状态，在就取消选中的状态
            if (isChoose){
            	isChoose = false;
            	hideListViewRemove();
            	startCancel();
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击了全部选择按钮
		case R.id.choose_all:
			startChooseAll();
			break;
		//点击了完成按钮，就执行移除
		case R.id.remove_ok:
			// The confirmation dialog appears only when at least one entry is marked; otherwise a
			// toast is shown instead.
			if (selectlList.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("\u63d0\u793a").setMessage("\u786e\u5b9a\u8981\u79fb\u9664\u5417\uff1f")
				.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startRemove();
						
					}
				})
				.setNegativeButton("\u5426", null)
				.show();
			}else {
				Toast.makeText(getActivity(), "\u6ca1\u9009\u62e9\u4efb\u4f55\u9879", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	
	private void startRemove(){
		ShowProgressDlg();
		// Posting to mHandler keeps the list, file and view updates on the main thread, after the
		// progress dialog has been requested.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < selectlList.size(); i++) {
					items_list.remove(selectlList.get(i));
					CollectionNews<News> news = selectlList.get(i);
					//删除对应的收藏文件
					FileUtil.removeFile(path + File.separator + type + news.getT().getId());
				}
				selectlList.clear();
				// When nothing remains, selection mode is closed and the no-data text replaces the
				// list.
				if (!checkDataCount()){
					startCancel();
					noDataTextView.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else {
					removeCount.setText("\u5df2\u9009\u62e9" + selectlList.size() + "\u9879");
					//剩下的项位置变了，勾选按新位置重建，都不选
					if (isChooseAll){
						chooseAll.setText("\u5168\u9009");
						isChooseAll = !isChooseAll;
					}
					vodNewsAdapter.initDate();
				}
				// Message 500, delivered after 500 ms, closes the progress dialog and shows the
				// result toast.
				mHandler.sendEmptyMessageDelayed(500, 500);
			}
		});
	}
	
	/**
	 * 检查剩余数量
	 * @return
	 */
	private boolean checkDataCount(){
		return items_list.size() > 0;
	}
	
	/**
	 * 取消操作了
	 */
	private void startCancel(){
		// Flipping isChooseAll back to false here also restores the select-all label, so the next
		// selection starts unchecked.
		if (isChooseAll){
			chooseAll.setText("\u5168\u9009");
			isChooseAll = !isChooseAll;
		}
		hideListViewRemove();
		isChoose = false;
		vodNewsAdapter.initDate();
	}
	
	/**
	 * 点击了全选按钮要执行的方法
	 */
	private void startChooseAll(){
		// The label and flag toggle together; selecting all copies every item into selectlList,
		// and toggling back leaves it empty.
		chooseAll.setText(isChooseAll? "\u5168\u9009" : "\u53cd\u9009");
		isChooseAll = !isChooseAll;
		//总之都得清理一次
		selectlList.clear();
		if (isChooseAll){
			//如果是全选，那么就全部都要进去list
			selectlList.addAll(items_list);
		}
		vodNewsAdapter.initDate();
	}
	
	/**
	 * 隐藏掉listview的底部布局
	 */
	private void hideListViewRemove(){
		// The visibility check keeps the slide-out animation from replaying when the bar is
		// already hidden.
		if (listViewRemove.getVisibility() == View.VISIBLE) {
			listViewRemove.setVisibility(View.GONE);
			listViewRemove.startAnimation(outAnim);
		}
	}
	
	@SuppressLint("UseSparseArrays")
	class VodCellecListViewAdapter extends SmartBaseAdapter<CollectionNews<News>> {
		/**
		 * Both maps are keyed by list position: visiblecheck holds a View visibility constant and
		 * ischeck the checked state; initDate fills them for every index.
		 */
		private HashMap<Integer, Integer> visiblecheck;// 用来记录是否显示checkBox
		private HashMap<Integer, Boolean> ischeck;
		private TextView removeCount;
		public VodCellecListViewAdapter(Context context,
				List<CollectionNews<News>> list, int resId,TextView removeCount) {
			super(context, list, resId);
			this.removeCount = removeCount;
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer,Boolean>();
		}

		@Override
		public void convert(final SmartViewHolder helper, final CollectionNews<News> news) {
			// The position is captured as final so the click listeners below read and write the
			// state for this row.
			final int position = getPosition();
			helper.setText(R.id.collection_item_title, news.getT().getTitle());
			helper.setText(R.id.collection_item_time, "\u6536\u85cf\u4e8e:\t" + news.getCollection_time());
			helper.setVisibility(R.id.collection_item_check, visiblecheck.get(position));
			((CheckBox)helper.getView(R.id.collection_item_check)).setClickable(false);
			((CheckBox)helper.getView(R.id.collection_item_check)).setChecked(ischeck.get(position));
			// The count label is refreshed on every bind, so it follows selectlList after any
			// initDate.
			removeCount.setText("\u5df2\u9009\u62e9" + selectlList.size() + "\u9879");
			//将图片加载了
			if (news.getT().getPic().size() > 0) {
				ImageUtil.displayImageNormal(news.getT().getPic().get(0),
						(ImageView)helper.getView(R.id.collection_item_img));
			}else {
				//加载默认图片
				helper.setImageResource(R.id.collection_item_img, 
						R.drawable.default_load_image_fail_normal);
			}
			
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In selection mode a tap toggles the row's checkbox, its ischeck entry and
					// its membership in selectlList together; outside it the tap opens a viewer.
					if (isChoose) {
						if (((CheckBox)helper.getView(R.id.collection_item_check)).isChecked()){
							((CheckBox)helper.getView(R.id.collection_item_check)).setChecked(false);
							ischeck.put(position, false);
							selectlList.remove(getItem(position));
						}else {
							((CheckBox)helper.getView(R.id.collection_item_check)).setChecked(true);
							ischeck.put(position, true);
							selectlList.add(getItem(position));
						}
						removeCount.setText("\u5df2\u9009\u62e9" + selectlList.size() + "\u9879");
					}else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Anything other than "type_picture" opens NewsPlayer with the whole News;
						// pictures open VodImageContent with an ImageNews that carries only the
						// id.
						if (!type.equals("type_picture")){
							intent.setClass(getActivity(), NewsPlayer.class);
							bundle.putSerializable("send_object", news.getT());
						}else {
							ImageNews img = new ImageNews();
							img.setId(news.getT().getId());
							intent.setClass(getActivity(), VodImageContent.class);
							bundle.putSerializable("send_object", img);
						}
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			});
			helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					//选择状态
					if (!isChoose) {
						isChoose = true;
						selectlList.clear();
						listViewRemove.setVisibility(View.VISIBLE);
						listViewRemove.startAnimation(inAnim);
						vodNewsAdapter.initDate();
					}
					// Returning true consumes the long press, so Android does not also deliver the
					// row's click.
					return true;
				}
			});
		}
		
		/**
		 * 作用：刷新界面的时候的时候需要重新初始化数据
		 */
		public void initDate() {
			// In selection mode every row shows its checkbox, checked when select-all is on;
			// otherwise checkboxes are INVISIBLE, keeping their space, and unchecked.
			if (isChoose) {
				for (int i = 0; i < items_list.size(); i++) {
					ischeck.put(i, isChooseAll);
					visiblecheck.put(i, View.VISIBLE);
				}
			} else {
				for (int i = 0; i < items_list.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.INVISIBLE);
				}
			}
			vodNewsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 外部页面是否退出了选择状态
	 * @return
	 */
	public boolean check(){
		// Returns true when selection mode was active and has just been closed, and false when
		// there was nothing to cancel.
		if (isChoose) {
			startCancel();
			return true;
		}
		return false;
	}
	
	@Override
	protected void startGetData() {
		// Reading runs off the main thread; the message is built here and handed to mHandler on
		// either outcome.
		new Thread(){
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void run() {
				Message msg = new Message();
				try {
					File file = new File(path);
					List<CollectionNews<News>> collectionNews = new ArrayList<CollectionNews<News>>();
					Type type = new TypeToken<CollectionNews<News>>(){}.getType();
					// A missing folder is not an error: it yields an empty list with code 101.
					if (file.exists()) {
						String[] file_list = file.list();
						CollectionNews<News> collectionNew;
						for (int i = 0; i < file_list.length; i++) {
							collectionNew = new CollectionNews<News>();
							String fileContent = FileUtil.getFileContent(path,file_list[i]);
							// Each file's text is first parsed as a JSONObject, then its string
							// form is passed to Gson with the TypeToken so the generic
							// CollectionNews<News> is rebuilt.
							JSONObject object = new JSONObject(fileContent);
							collectionNew = (CollectionNews<News>) new Gson().fromJson(object.toString(),type);
							collectionNews.add(collectionNew);
						}
					}
					msg.what = 101;
					msg.obj = collectionNews;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 104;
					msg.obj = e;
				}
				mHandler.sendMessageDelayed(msg, 500);
			};
		}.start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from a launched screen triggers a fresh read of the folder.
		startGetData();
	}
}
