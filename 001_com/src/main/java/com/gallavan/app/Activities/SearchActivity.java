/*
 * Drives a search screen whose one text field switches the page between a saved-history list and a
 * list of server suggestions. The searchType extra, read once in onCreate, picks which history
 * store in SharedPreUtility is read, written and cleared, and which product list activity a chosen
 * keyword opens. Typing non-blank text shows the suggestion list and requests suggestions through
 * the scheduler. Blank text or the clear button shows history again through loadHistroyInfo. A
 * keyword chosen from either list, or submitted with Enter, opens the matching product list
 * activity. History picks are not added to history again; suggestion picks and Enter submissions
 * are.
 */
package com.gallavan.app.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.SingleContentListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetSearchSuggOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SearchActivity extends GallaVanNetworkActivity {
	/**
	 * Intent extra key holding DEFAULT_SEARCH or NINE_SEARCH; a missing bundle or missing extra
	 * falls back to DEFAULT_SEARCH.
	 */
	public static final String SEARCH_TYPE = "search_type";
	public static final int DEFAULT_SEARCH = 0;
	public static final int NINE_SEARCH = 1;

	/**
	 * Any value other than the two constants makes every branch on it do nothing: no history store
	 * is read, written or cleared and no product list is opened.
	 */
	private int searchType;
	private EditText searchEdit;
	private ImageButton clearBtn;
	
	private View historyView;
	private View searchSuggView;

	private CommonRefreshableListView historyListView;
	private SingleContentListAdapter historyAdapter;
	/**
	 * Replaced, not refilled, by loadHistroyInfo; the history click handler indexes into whatever
	 * list was loaded last.
	 */
	private List<String> historyList = new ArrayList<String>();
	private TextView historyInfoView;

	private CommonRefreshableListView searchSuggListView;
	private SingleContentListAdapter searchSuggAdapter;
	/**
	 * Replaced by each successful suggestion response; the suggestion click handler indexes into
	 * it.
	 */
	private List<String> searchSuggList = new ArrayList<String>();

	private Context context;
	/**
	 * Last keyword taken from the field or a list; getSearchSuggList reads it, so it must be set
	 * before that call.
	 */
	private String searchKey;

	private long lastBackTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(SEARCH_TYPE)) {
			searchType = bundle.getInt(SEARCH_TYPE);
		} else {
			searchType = DEFAULT_SEARCH;
		}

		context = this;
		
		clearBtn = (ImageButton) findViewById(R.id.clear_btn);
		// Starts hidden because the field starts empty; afterTextChanged and the clear button keep
		// it in step with the text.
		clearBtn.setVisibility(View.INVISIBLE);
		searchEdit = (EditText) findViewById(R.id.search_edit);

		historyView = (View) findViewById(R.id.history_list_view);
		searchSuggView = (View) findViewById(R.id.search_sugg_list_view);
		
		historyListView = new CommonRefreshableListView(historyView, null);
		historyListView.getListView().setRefreshEnabled(false);
		historyListView.getListView().setLoadMoreEnabled(false);
		
		historyAdapter = new SingleContentListAdapter(this);
		
		LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer reuses the single-item row layout with its add view hidden; its name text
		// acts as the clear-history control and as the status text set by loadHistroyInfo.
		View footerView = inflater.inflate(R.layout.single_content_item_view, null);
		historyInfoView = (TextView)footerView.findViewById(R.id.name);
		View view = (View)footerView.findViewById(R.id.add);
		view.setVisibility(View.GONE);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no history there is nothing to clear, so a footer tap shows no dialog.
				if(historyList.size() == 0)
					return;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SearchActivity.this)
						.setMessage("确定清空搜索历史吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clears only the store that matches searchType, then
										// empties the local list and re-binds the adapter so the
										// list shows no rows.
										if (searchType == DEFAULT_SEARCH) {
											SharedPreUtility.getSharedPre(context)
													.clearSearchHisList();
										} else if (searchType == NINE_SEARCH) {
											SharedPreUtility.getSharedPre(context)
													.clearNineSearchHisList();
										}
										
										historyList.clear();
										
										historyInfoView.setText("暂无搜索历史");

										historyAdapter.clear();
										historyAdapter.addGroup("", historyList);
										historyAdapter.notifyDataSetChanged();
									}
								}).setNegativeButton("取消", null)
						.setCancelable(true);
				builder.show();
			}
		});
		historyListView.getListView().addFooterView(footerView);
		historyListView.getListView().setAdapter(historyAdapter);		
		historyListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						// Position is shifted down by one before indexing historyList; a history
						// pick opens results without saving the keyword again.
						searchKey = historyList.get(position - 1);
						if (searchType == DEFAULT_SEARCH) {
							ActivityUtility.gotoProductListActivity(context,
									searchKey);
						} else if (searchType == NINE_SEARCH) {
							ActivityUtility.gotoNineProductListActivity(context,
									searchKey);
						}
					}
				});

		loadHistroyInfo();

		searchSuggListView = new CommonRefreshableListView(searchSuggView,
				new CommonListView.OnRetryLoadingListListener() {
					@Override
					public void retryLoadingList() {
						getSearchSuggList();
					}
				});
		searchSuggListView.getListView().setRefreshEnabled(false);
		searchSuggListView.getListView().setLoadMoreEnabled(false);
		searchSuggAdapter = new SingleContentListAdapter(this);
		searchSuggListView.getListView().setAdapter(searchSuggAdapter);
		searchSuggListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same one-place shift as the history list; blank suggestions are ignored,
						// others are saved to the matching history store before the product list
						// opens.
						searchKey = searchSuggList.get(position - 1);
						if (!TextUtils.isEmpty(searchKey)) {
							if (searchType == DEFAULT_SEARCH) {
								SharedPreUtility.getSharedPre(context)
										.addSearchHisList(searchKey);
								ActivityUtility.gotoProductListActivity(context,
										searchKey);
							} else if (searchType == NINE_SEARCH) {
								SharedPreUtility.getSharedPre(context)
								.addNineSearchHisList(searchKey);
								ActivityUtility.gotoNineProductListActivity(context,
										searchKey);
							}
						}
					}
				});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text of only spaces counts as empty and brings back the history
				// view.
				searchKey = s.toString().trim();
				if (searchKey.length() == 0) {
					clearBtn.setVisibility(View.INVISIBLE);
					searchSuggView.setVisibility(View.GONE);
					historyView.setVisibility(View.VISIBLE);
					loadHistroyInfo();
				} else {
					// A non-blank key swaps to the suggestion list and sends one suggestion
					// request per edit.
					searchSuggView.setVisibility(View.VISIBLE);
					historyView.setVisibility(View.GONE);
					clearBtn.setVisibility(View.VISIBLE);
					getSearchSuggList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter and D-pad center are consumed on both key down and key up, but the search
				// runs only on key up, so one press searches once.
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (event.getAction() == KeyEvent.ACTION_UP) {
						searchKey = searchEdit.getEditableText().toString().trim();
						// An empty key leaves the event unhandled
						if (TextUtils.isEmpty(searchKey)) {
							return false;
						}
						if (searchType == DEFAULT_SEARCH) {
							SharedPreUtility.getSharedPre(context)
									.addSearchHisList(searchKey);
							ActivityUtility.gotoProductListActivity(context,
									searchKey);
						} else if (searchType == NINE_SEARCH) {
							SharedPreUtility.getSharedPre(context)
							.addNineSearchHisList(searchKey);
							ActivityUtility.gotoNineProductListActivity(context,
									searchKey);
						}
					}
					return true;
				}
				return false;
			}
		});

		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the editable also fires the text watcher with empty text, so
				// loadHistroyInfo runs twice on one tap.
				searchEdit.getText().clear();
				searchKey = "";
				clearBtn.setVisibility(View.INVISIBLE);
				searchSuggView.setVisibility(View.GONE);
				historyView.setVisibility(View.VISIBLE);
				loadHistroyInfo();
			}
		});

		// The button with id search_btn only closes this screen.
		findViewById(R.id.search_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Re-reads the history for the current searchType on every call, so entries saved since the
	 * last call appear when the field is emptied; it always ends with history shown and
	 * suggestions hidden.
	 */
	private void loadHistroyInfo() {
		if (searchType == DEFAULT_SEARCH) {
			historyList = SharedPreUtility.getSharedPre(context).getSearchHisList();
		} else if (searchType == NINE_SEARCH) {
			historyList = SharedPreUtility.getSharedPre(context).getNineSearchHisList();
		}
		
		historyAdapter.clear();
		historyAdapter.addGroup("", historyList);
		historyAdapter.setHasMore(false);
		historyAdapter.setLoadingMore(false);
		
		historyAdapter.notifyDataSetChanged();

		// Both branches show the history view; only the footer text differs, so an empty history
		// still shows the footer with its empty-state text.
		if (historyList.size() == 0) {
			historyView.setVisibility(View.VISIBLE);
			historyInfoView.setText("暂无搜索历史");
		} else {
			historyInfoView.setText("清空搜索历史");
			historyView.setVisibility(View.VISIBLE);
		}

		searchSuggView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing for an empty key; a successful reply replaces the whole suggestion list and
	 * marks the list IDLE.
	 */
	private void getSearchSuggList() {
		if (!TextUtils.isEmpty(searchKey)) {
			historyView.setVisibility(View.GONE);
			searchSuggView.setVisibility(View.VISIBLE);

			getScheduler().sendOperation(
					new GetSearchSuggOperation(searchKey,
							new WebOperation.WebOperationCallback() {
								@SuppressWarnings("unchecked")
								@Override
								public void operationExecutedSuccess(
                                        WebOperation operation,
                                        WebOperation.WebOperationRequestResult data) {
									// A null response content goes to the failure path, which only
									// shows a toast and leaves the previous suggestions and list
									// status as they were.
									ArrayList<String> list = (ArrayList<String>) data
											.getResponseContent();
									if (list == null) {
										operationExecutedFailed(operation, null);
									} else {
										searchSuggList = list;
										searchSuggAdapter.clear();
										searchSuggAdapter.addGroup("", searchSuggList);
										searchSuggAdapter.setHasMore(false);
										searchSuggAdapter.setLoadingMore(false);
										searchSuggAdapter.notifyDataSetChanged();
										searchSuggListView.setStatus(CommonListView.ListStatus.IDLE);
									}
								}

								@Override
								public void operationExecutedFailed(
                                        WebOperation operation, Exception exception) {
									Toast.makeText(SearchActivity.this,
											R.string.default_network_error,
											Toast.LENGTH_SHORT).show();
								}
							}));
		}
	}

	/**
	 * setText goes through the text watcher, so a non-blank value switches to suggestions and
	 * requests them, and a blank one shows history.
	 */
	public void setSearchEdit(String info){
		searchEdit.setText(info);
	}
	
	/**
	 * Back only finishes this activity.
	 */
	@Override
	public void onBackPressed() {
        finish();
    }
}
