/*
 * Shows one top-level comment with its replies beneath it and handles replying, liking, reporting,
 * removing and paging within that list. setData binds the root model, which then acts as shared
 * state: it supplies the replies cached in childModels, its nextPageToken drives paging, and
 * posted replies are stored on it. Only two cached replies show at first. The show-more row
 * reveals the remaining cached ones above them, then fetches further pages from DailyCastAPI. A
 * click on any comment opens a bottom menu whose choices call the API or edit the views. Child
 * views are looked up in onFinishInflate, so the layout must be inflated before setData or
 * postComment is called.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.action.LoginGuardAction;
import com.sydetec.dailycast.achilles.binder.CommentBinder;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.listener.CommentActionAdapter;
import com.sydetec.dailycast.achilles.listener.CommentCallback;
import com.sydetec.dailycast.achilles.manager.PendingCommentManager;
import com.sydetec.dailycast.achilles.manager.ToggleNotifier;
import com.sydetec.dailycast.achilles.mapper.CommentMapper;
import com.sydetec.dailycast.achilles.util.ClipboardUtils2;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理主评论与主评的回复列表，在列表中完成回复操作
 */
public class PlayCommentLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * View for the root comment. This field and every other child-view field stay null until
	 * onFinishInflate runs.
	 */
	private CommentItemView commentItem;
	private CommentBinder childAdapter;
	private Context context;
	private TextView showMoreView;
	private LinearLayout childCommentLayout;
	/**
	 * Holds one CommentItemView per displayed reply. Its child count is what expansion treats as
	 * the number of replies already shown.
	 */
	private LinearLayout childCommentContainer;
	private BaseModel rootModel;
	/**
	 * Outside callback, told about posted replies and about deletion of the root comment.
	 */
	private CommentCallback listener;
	private View loadingView;
	private ImageView dropDownArrow;
	/**
	 * Row holding the show-more text and the loading indicator; it is hidden once no further
	 * replies can be loaded.
	 */
	private View moreReplyLayout;
	private Resources resources;

	public PlayCommentLayout(Context context) {
		super(context);
		init(context);
	}

	public PlayCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context2) {

		context = context2;
		resources = context.getResources();
		setOrientation(VERTICAL);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commentItem = (CommentItemView) findViewById(R.id.comment_item);
		// Clicks on the root comment's message open its menu through onClick.
		commentItem.setOnCommentMessageClickListener(this);
		childCommentLayout = (LinearLayout) findViewById(R.id.child_comment_layout);

		showMoreView = (TextView) findViewById(R.id.show_more_comments);
		loadingView = findViewById(R.id.show_loading);
		dropDownArrow = (ImageView) findViewById(R.id.drop_down_arrow);
		dropDownArrow.setColorFilter(getResources().getColor(
				R.color.base_color_highlight_dark));
		moreReplyLayout = findViewById(R.id.more_reply_layout);

		showMoreView.setOnClickListener(this);
		childCommentContainer = (LinearLayout) findViewById(R.id.child_comment_container);

		// 设置重发事件
		commentItem.setRetryListener(new CommentItemView.RetryListener() {
			@Override
			public boolean onRetry(BaseModel model, CommentItemView itemView, int position) {
				showCommentMenu(model, itemView);
				return false;
			}
		});
		// childAdapter is used only to build the Reply action in the menu. replyListener is set by
		// its field initializer during construction, before onFinishInflate runs, so it is not
		// null here.
		childAdapter = new CommentBinder(getContext(), replyListener, true) {
			@Override
			public int getViewId() {
				return R.id.comment_item;
			}
		};

	}

	/**
	 * When a reply is submitted through the binder's action, the reply is shown and sent via
	 * postComment, and the adapter's default return value is kept.
	 */
	private CommentCallback replyListener = new CommentActionAdapter() {
		@Override
		public boolean onAddComment(String comment, BaseModel parentModel) {
			postComment(comment, parentModel);
			return super.onAddComment(comment, parentModel);
		}
	};

	/**
	 * 设置主评论，其回复显示到子列表中
	 * 
	 * @param model
	 */
	public void setData(BaseModel model) {
		// Rebinding the same instance does nothing, so replies that are already expanded stay. A
		// different model, or null when nothing was set before, resets the reply area.
		if (rootModel == null || rootModel != model) {
			rootModel = model;
			clearChildViews();
			commentItem.setData(rootModel);
			if (rootModel != null) {
				// Only the replies already embedded in the model are shown here; further ones come
				// from expandChildComments.
				showChildComments(rootModel.childModels);
			} else {
				LogUtils.logInfo("PlayCommentLayout", "setData model ==null");
			}
		}
	}

	/**
	 * 恢复状态
	 */
	private void clearChildViews() {
		// Returns to the collapsed state: no reply views, and the show-more row visible and not
		// loading.
		childCommentContainer.removeAllViews();
		moreReplyLayout.setVisibility(VISIBLE);
		setLoadingState(false);
	}

	/**
	 * 展示子评论
	 * 
	 * @param models
	 */
	private void showChildComments(List<BaseModel> models) {
		// With no replies at all, the whole reply section is hidden.
		if (models == null || models.size() <= 0) {
			childCommentLayout.setVisibility(View.GONE);
		} else {
			// 检查就评论 支持分页
			if (models.size() == 1 && TextUtils.isEmpty(rootModel.nextPageToken)) {
				// A single reply with no next page token leaves nothing to load, so the show-more
				// row goes away.
				hideMoreReply();
			}
			addChildComments(models);
		}
	}

	/**
	 * 在头部添加子评论
	 * 
	 * @param model
	 */
	private void prependChildModel(BaseModel model) {
		// Creates the list on first use so that a posted reply is kept among the root model's
		// children.
		List<BaseModel> models = rootModel.childModels;
		if (models == null) {
			models = new ArrayList<BaseModel>();
			rootModel.childModels = models;
		}
		models.add(0, model);
	}

	/**
	 * 添加子评论，现在只讨论顺序添加
	 * 
	 * @param models
	 */
	public void addChildComments(List<BaseModel> models) {
		childCommentLayout.setVisibility(View.VISIBLE);
		int count = models.size();

		// Only the first two replies are shown at first. For example, five replies give views for
		// indices 0 and 1, and the rest wait for show-more.
		if (count >= 2) {
			for (int lp = 0; lp < 2; lp++) {
				addCommentView(models.get(lp), false);
			}

		} else if (count == 1) {
			addCommentView(models.get(0), false);
		}
	}

	/**
	 * 添加评论view
	 * 
	 * @param model
	 * @param addToHead
	 *            是否添加在头部
	 */
	public CommentItemView addCommentView(BaseModel model, boolean addToHead) {
		// A null model adds nothing and returns null.
		if (model == null) {
			return null;
		}

		CommentItemView subItemView = createCommentView(model);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		final CommentItemView item = subItemView;
		// A reply's message click opens the menu for the model the view currently holds.
		subItemView.setOnCommentMessageClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseModel model = item.getData();
				showCommentMenu(model, item);
			}
		});

		// 加入重发事件
		subItemView.setRetryListener(new CommentItemView.RetryListener() {
			@Override
			public boolean onRetry(BaseModel model, CommentItemView itemView, int position) {
				showCommentMenu(model, itemView);
				return false;
			}
		});

		// addToHead inserts the view above the existing replies, which expansion uses for older
		// ones; otherwise the view is appended.
		if (addToHead) {
			childCommentContainer.addView(subItemView, 0, params);
		} else {
			childCommentContainer.addView(subItemView, params);
		}

		childCommentContainer.setVisibility(VISIBLE);

		// A hidden reply section means there were no replies, so the new view is the only one and
		// the show-more row is hidden.
		if (childCommentLayout.getVisibility() == GONE) {
			childCommentLayout.setVisibility(View.VISIBLE);
			hideMoreReply();
		}

		childCommentLayout.setVisibility(View.VISIBLE);
		subItemView.setFocusable(true);

		subItemView.requestFocus();

		return subItemView;
	}

	/**
	 * 移除主评论的指定评论点
	 * 
	 * @param model
	 */
	public void removeComment(BaseModel model) {
		// The root comment is not removed here; deleting it is left to the outside listener.
		if (model == rootModel) {
			if (listener != null) {
				listener.onDeleteComment(rootModel);
			}
			return;
		}

		// 获取所有子评论view
		int count = childCommentContainer.getChildCount();

		// Matches each reply view's model by object identity. The cast relies on every child being
		// a CommentItemView added by addCommentView.
		int index = -1;
		for (int lp = 0; lp < count; lp++) {
			CommentItemView itemView = (CommentItemView) childCommentContainer
					.getChildAt(lp);
			if (model == itemView.getData()) {
				index = lp;
				break;
			}
		}

		// Removes the view, the cached model, any queued unsent copy and the server copy. The
		// delete request passes null callbacks, so its outcome is not observed.
		if (index != -1) {
			childCommentContainer.removeViewAt(index);
			List<BaseModel> children = rootModel.childModels;
			if (children != null && children.size() > 0) {
				children.remove(model);
			}

			PendingCommentManager.getInstance().removePendingComment(model,
					model.video.id);
			DailyCastAPI.deleteComment("PlayCommentLayout", model.indexId,
					model.id, null, null);
			ToggleNotifier.notifyChanged(-1, false);
		}

	}

	/**
	 * 创建评论view
	 * 
	 * @param model
	 */
	public CommentItemView createCommentView(BaseModel model) {
		// Inflated without a parent, so addCommentView supplies the layout params.
		CommentItemView itemView = (CommentItemView) LayoutInflater.from(
				context).inflate(R.layout.view_play_common_comment_item, null);
		itemView.setData(model);
		return itemView;
	}

	/**
	 * 回复主评论
	 * 
	 * @param description
	 * @param replyToModel
	 *            被回复的评论
	 */
	public void postComment(String description, BaseModel replyToModel) {
		// The reply is built locally first so it appears at once, before any network call.
		BaseModel model = new BaseModel();
		model.description = description;
		model.createAt = System.currentTimeMillis();
		model.likeCount = 0L;
		model.type = 3;
		model.video = rootModel.video.cloneVideo();

		// When the reply answers another reply rather than the root, that reply's author is
		// recorded as the addressee.
		if (replyToModel != rootModel) {
			model.atUser = replyToModel.user;
		}
		model.user = AccountManager.getUser();

		// 记录父评论，用于重发
		model.retryParentCommentId = rootModel.id;
		model.retryParentCommentIndexId = rootModel.indexId;

		// The new model goes to the front of childModels, while its view is appended after the
		// replies already shown.
		prependChildModel(model);

		CommentItemView itemView = addCommentView(model, false);

		// Offline, the item is set to state 2 and queued with PendingCommentManager under the
		// video id; without a video id the method returns here and skips the notifications below.
		// Online, the item view sends the reply itself.
		if (!NetworkUtils.isNetworkConnected(context)) {
			itemView.setCommentState(2);
			if (model.video == null || TextUtils.isEmpty(model.video.id)) {
				return;
			}
			PendingCommentManager.getInstance().addPendingComment(model,
					model.video.id);
		} else {
			itemView.resendComment();
		}

		ToggleNotifier.notifyChanged(-1, true);
		if (listener != null) {
			// The listener receives the root comment, not the new reply.
			listener.onReplyComment(rootModel, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == showMoreView) {
			expandChildComments(rootModel);
		} else if (v == commentItem) {
			showCommentMenu(rootModel, commentItem);
		}
	}

	/**
	 * True only when the signed-in user has an id that equals the comment author's id. A missing
	 * author, a missing user or an empty user id gives false.
	 */
	private boolean isOwnComment(BaseModel model) {
		if (model == null || model.user == null) {
			return false;
		}
		String currentUserId = model.user.id;
		User user = AccountManager.getUser();
		return user != null && !TextUtils.isEmpty(user.id)
				&& user.id.equals(currentUserId);
	}

	private void showCommentMenu(final BaseModel model, final CommentItemView itemView) {

		final BottomListDialog menu = new BottomListDialog(getContext());
		menu.setModel(model);

		// A failed item offers Retry, Copy and Remove. Otherwise the menu offers Reply, Like if
		// the comment is not liked yet, and Remove for one's own comment or Report for anyone
		// else's.
		ArrayList<String> items = new ArrayList<String>();
		if (itemView.isFailed()) {
			items.add("Retry");
			items.add("Copy");
			items.add("Remove");
		} else {
			items.add("Reply");
			if (itemView != null && !itemView.isLiked()) {
				items.add("Like");
			}
			if (isOwnComment(model)) {
				items.add("Remove");
			} else {
				items.add("Report");
			}
		}

		menu.setItems(items);
		menu.setOnItemClickListener(new BottomListDialog.ItemClickListener() {

			@Override
			public void onItemClick(String itemText, final BaseModel likeModel) {
				// Every choice needs a connection. Offline, only a toast is shown and the menu
				// stays open.
				if (!NetworkUtils.isNetworkConnected(context)) {
					ToastUtils.showToast(R.string.toast_no_network);
					return;
				}

				// These strings must match the labels added above, since choices are matched by
				// text.
				if ("Reply".equals(itemText)) {
					menu.dismiss();
					// Reuses the binder's click action to start a reply to the chosen comment.
					ViewAction action = childAdapter.createClickAction(likeModel);
					action.perform(null);
				} else if ("Like".equals(itemText)) {
					// Wrapped in LoginGuardAction. Inside, the like is applied only when a user is
					// signed in, and the view is marked liked before the request is sent.
					LoginGuardAction guardAction = new LoginGuardAction(new ViewAction() {
						@Override
						public void perform(View view) {
							if (AccountManager.getUser() != null && likeModel != null) {
								if (itemView != null) {
									itemView.ensureLiked();
								}
								DailyCastAPI.upComment("PlayCommentLayout", AccountManager.getUser().id,
										likeModel.indexId, likeModel.id, null, null);
							}
						}
					}, null);
					guardAction.perform(null);
					menu.dismiss();
				} else if ("Report".equals(itemText)) {
					ViewAction action = new LoginGuardAction(new ViewAction() {
						@Override
						public void perform(View view) {
							// Report asks for confirmation. Confirming records a statistics event
							// with a Comment built from the model and sends the report with no
							// callbacks.
							final DailyCastDialog dialog = new DailyCastDialog(
									getContext());
							dialog.setMessageText(getResources().getString(
									R.string.confirm_report_comment));
							dialog.setNegativeText(
									getResources().getString(R.string.cancel))
									.setPositiveText(
											getResources().getString(
													R.string.confirm))
									.setPositiveListener(
											new OnClickListener() {
												@Override
												public void onClick(
														View v) {
													if (likeModel != null) {
														Comment comment = new Comment();
														comment.video = likeModel.video;
														comment.user = AccountManager
																.getUser();
														comment.indexId = likeModel.indexId;
														comment.id = likeModel.id;
														Statistics
																.trackCommentEvent(
																		"play",
																		"comment",
																		"report",
																		comment);
														DailyCastAPI.reportComment("PlayCommentLayout", likeModel.indexId, likeModel.id,
																null, null);
													}
													dialog.dismiss();
												}
											})
									.setNegativeListener(
											new OnClickListener() {
												@Override
												public void onClick(
														View v) {
													dialog.dismiss();
												}
											});
							dialog.show();
						}
					}, null);
					action.perform(null);

					menu.dismiss();
				} else if ("Remove".equals(itemText)) {
					menu.dismiss();

					ViewAction actionRemove = new LoginGuardAction(new ViewAction() {
						@Override
						public void perform(View view) {
							// Ownership is checked again at perform time, so Remove on a failed
							// item does nothing for another user's comment.
							if (!isOwnComment(likeModel)) {
								return;
							}

							final DailyCastDialog dialog = new DailyCastDialog(
									getContext());
							dialog.setMessageText(getResources().getString(
									R.string.confirm_delete_comment));
							dialog.setPositiveText(
									getResources().getString(R.string.confirm));
							dialog.setNegativeText(
									getResources().getString(R.string.cancel));
							dialog.setPositiveListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									removeComment(likeModel);
									dialog.dismiss();
								}
							});

							dialog.setNegativeListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}, null);

					actionRemove.perform(null);
				} else if ("Retry".equals(itemText)) {
					menu.dismiss();
					// Retry and Copy act on the item view rather than on the model.
					itemView.retryUpload();
				} else if ("Copy".equals(itemText)) {
					menu.dismiss();
					ClipboardUtils2.copyToClipboard(itemView.getCommentMsg());
				}
			}

			@Override
			public void onCancel() {

			}
		});
		menu.show();
	}

	// ======================================展开逻辑===============================
	/**
	 * 获取子评论数量
	 */
	private int getChildCommentCount() {
		// Counts views, not models, so expansion compares what is shown with what is cached.
		return childCommentContainer.getChildCount();
	}

	/**
	 * 加载状态切换
	 * 
	 * @param loading
	 */
	private void setLoadingState(boolean loading) {
		// INVISIBLE keeps the row's space, so the layout does not jump while loading.
		showMoreView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	private void hideMoreReply() {
		moreReplyLayout.setVisibility(GONE);
	}

	/**
	 * 展开回复列表
	 * 
	 * @param item
	 */
	private void expandChildComments(BaseModel item) {
		// Expansion first reveals replies that are cached in the model but not shown yet, and
		// fetches from the server only once every cached reply is on screen.
		if (item == null) {
			return;
		}

		setLoadingState(true);

		int displayCount = getChildCommentCount();
		List<BaseModel> subComments = item.childModels;

		if (subComments == null || subComments.size() == 0) {
			fetchChildComments(item);
		} else {
			int totalCount = subComments.size();
			if (totalCount > displayCount) {
				if (totalCount - displayCount >= 2) {
					// Adds the unshown cached replies at the top, from last to first. With 5
					// cached and 2 shown, indices 4, 3 and then 2 are inserted at index 0, so the
					// list reads 2, 3, 4 above the first two.
					for (int lp = totalCount - 1; lp >= displayCount; lp--) {
						BaseModel child = subComments.get(lp);

						addCommentView(child, true);
					}
					setLoadingState(false);
				} else if (totalCount - displayCount == 1) {
					BaseModel child = subComments.get(displayCount);
					addCommentView(child, true);
					setLoadingState(false);
				}
			} else {
				// All cached replies are already shown, so the next page is requested.
				fetchChildComments(item);
			}
		}

	}

	/**
	 * 获取子评论
	 * 
	 * @param rootModel
	 *            主评论
	 */
	private void fetchChildComments(final BaseModel rootModel) {
		// The parameter shadows the field. The callback compares the two so that it can drop a
		// response that arrives after setData has switched to another comment.
		if (rootModel == null) {
			return;
		}
		// No page token means there is nothing more to fetch, so the show-more row is hidden and
		// no request is made.
		if (TextUtils.isEmpty(rootModel.nextPageToken)) {
			hideMoreReply();
		} else {
			if(rootModel.childModels == null){
				rootModel.childModels = new ArrayList<BaseModel>();
			}
			final List<BaseModel> replies = rootModel.childModels;
			Response.Listener<ListResponse<Comment>> listener = new Response.Listener<ListResponse<Comment>>() {
				@Override
				public void onResponse(ListResponse<Comment> response) {
					if (PlayCommentLayout.this.rootModel != rootModel) {
						return;
					}
					if (response == null || response.items == null
							|| response.items.size() <= 0) {
						hideMoreReply();
						return;
					}

					CommentMapper commentMapper = new CommentMapper();
					List<Comment> comments = response.items;

					// Walking the page backwards while inserting at index 0 keeps server order at
					// the top. Items a, b, c are inserted as c, b, a and then read a, b, c above
					// the existing replies.
					for (int lp = comments.size() - 1; lp >= 0; lp--) {
						Comment comment = comments.get(lp);
						BaseModel child = commentMapper.convert(comment);
						replies.add(0, child);
						addCommentView(child, true);
					}

					setLoadingState(false);
					String pageToken = response.nextPageToken;
					// Saves the token for the next expansion; a null token ends paging.
					PlayCommentLayout.this.rootModel.nextPageToken = pageToken;

					if (pageToken == null) {
						hideMoreReply();
					}

				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Clearing the loading state brings back the show-more text, so the user can
					// try again.
					setLoadingState(false);
				}
			};

			// Requests the next page of replies for this comment, starting from the stored token.
			DailyCastAPI.loadCommentReplies("PlayCommentLayout", rootModel.indexId, rootModel.id,
					rootModel.nextPageToken, 5, listener, errorListener);
		}

	}

	public void setOnCommentListener(CommentCallback listener) {
		this.listener = listener;
	}

}
