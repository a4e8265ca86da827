/*
 * Comment screen shared by subclasses, which supply the network calls and the layout of the item
 * being commented on. initData reads the author, the total comment count and a position from the
 * intent. It then builds a CommentAdapter whose header row is the subclass's item and starts the
 * first load. Scrolling drives the abstract loadPage, and the subclass reports back through
 * onCommentsLoaded/onLoadFailed and onCommentPosted/onPostFailed, which turn input back on. The
 * emoji panel and the soft keyboard are toggled so that only one shows at a time. Registration
 * with EventBus in initData is undone in onDestroy.
 */
package com.quareria.android.tujiuge.base;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import retrofit2.Response;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.InsertTextEvent;
import com.quareria.android.tujiuge.adapter.CommentAdapter;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.emoji.Emojicon;
import com.quareria.android.tujiuge.emoji.EmojiconGridFragment;
import com.quareria.android.tujiuge.emoji.EmojiconsFragment;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentActivity extends UpEnabledActivity
        implements View.OnClickListener,
        View.OnFocusChangeListener,
        EmojiconGridFragment.OnEmojiconClickListener,
        EmojiconsFragment.OnEmojiconBackspaceListener {
    @BindView(R.id.comment_activity_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.comment_activity_edit_text)
    EditText etComment;

    @BindView(R.id.comment_activity_submit_button)
    Button submit;

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @BindView(R.id.comment_activity_emoji)
    ImageView emojiButton;

    @BindView(R.id.emojicons_layout)
    View emojiconsLayout;

    private CommentAdapter adapter;
    private List<Comment> comments = new ArrayList<>();
    private EndlessScrollListener scrollListener;

    private InputMethodManager inputMethodManager;
    private Handler handler;

    /**
     * Starts as the count passed in the intent and rises by one after each successful post.
     * Comparing it with the loaded list's size tells whether every comment is already on screen.
     */
    private int commentCount;

    private String author;
    protected User user;

    /**
     * Set to -1 when the intent carries no position extra.
     */
    protected int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_comment;
    }

    @Override
    public void initData() {
        handler = new Handler();
        Intent intent = getIntent();
        author = intent.getStringExtra("extra_comment_activity_author");
        // A missing or non-numeric count extra makes parseInt throw NumberFormatException, so
        // callers must always pass this extra as a numeric string.
        commentCount = Integer.parseInt(intent.getStringExtra(
                "extra_comment_activity_comment_count"));
        position = intent.getIntExtra("extra_comment_activity_position", -1);

        UserAccount account = UserAccount.getInstance(this);
        if (account.isLoggedIn()) {
            // user stays null when logged out, and the submit handler then refuses to post.
            user = account.getUser();
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setupRecyclerView();

        // We need to listen to event bus events.
        EventBus.getDefault().register(this);
    }

    private void setupRecyclerView() {
        spinKit.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The overrides make the adapter's header row show the subclass's own item layout and
        // holder above the comments.
        adapter = new CommentAdapter(this, comments, author) {
            @Override
            public int getHeaderLayoutId() {
                return BaseCommentActivity.this.getItemLayoutId();
            }

            @Override
            public ItemViewHolder createHeaderHolder(View headerView) {
                return BaseCommentActivity.this.createItemHolder(headerView);
            }
        };
        recyclerView.setAdapter(adapter);
        scrollListener = new CommentScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Starts the first load. The spinner shown above and the disabled input below stay that
        // way until a load callback runs.
        scrollListener.refresh();

        emojiconsLayout.setVisibility(View.GONE);

        etComment.setOnClickListener(this);
        etComment.setOnFocusChangeListener(this);
        emojiButton.setOnClickListener(this);
        submit.setOnClickListener(this);

        etComment.setEnabled(false);
        submit.setEnabled(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            emojiconsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_activity_edit_text:
                emojiconsLayout.setVisibility(View.GONE);
                break;
            case R.id.comment_activity_emoji:
                if (emojiconsLayout.getVisibility() == View.VISIBLE) {
                    emojiconsLayout.setVisibility(View.GONE);
                } else if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            etComment.getApplicationWindowToken(), 0);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiconsLayout.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    emojiconsLayout.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(
                            etComment.getApplicationWindowToken(), 0);
                }
                break;
            case R.id.comment_activity_submit_button:
                if (user == null) {
                    ToastUtils.showToast(this, "登录后才能使用评论功能哦");
                    return;
                }

                String content = etComment.getText().toString().trim();

                if (content.length() == 0) {
                    ToastUtils.showToast(this, "评论不能为空");
                    return;
                }
                etComment.setText("");

                // Hide the keyboard.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            etComment.getApplicationWindowToken(), 0);
                    emojiconsLayout.setVisibility(View.GONE);
                }
                // Submit stays disabled until onCommentPosted or onPostFailed runs, which blocks a
                // second post while one is in flight.
                submit.setEnabled(false);
                postComment(content);
                break;
        }
    }

    /**
     * When apiResult.body() is null, the list is left untouched, but input is still re-enabled and
     * loading ends. When append is false, the list is replaced rather than appended to.
     */
    public void onCommentsLoaded(Response<List<Comment>> apiResult, boolean append) {
        if (apiResult.body() != null) {
            List<Comment> newComments = apiResult.body();
            // A non-append result is a fresh first page, so it replaces the whole list.
            if (!append) {
                comments.clear();
            }

            comments.addAll(newComments);
            adapter.notifyDataSetChanged();
            // The footer reflects this page's size: an empty first page shows the empty text, and
            // an empty later page shows the no-more text.
            adapter.updateFooter(append, newComments.size());
        }

        etComment.setEnabled(true);
        submit.setEnabled(true);
        // Only this method and onLoadFailed clear the scroll listener's loading flag and hide the
        // spinner.
        scrollListener.setLoading(false);

        spinKit.setVisibility(View.GONE);
    }

    public void onLoadFailed() {
        etComment.setEnabled(true);
        submit.setEnabled(true);
        scrollListener.setLoading(false);

        spinKit.setVisibility(View.GONE);
    }

    public void onCommentPosted(Response<Comment> comment) {
        if (comment.body() != null) {
            Comment newComment = comment.body();
            // The new comment is added to the list only when every comment is already loaded.
            if (comments.size() == commentCount) {
                comments.add(newComment);
                adapter.notifyDataSetChanged();
                adapter.updateFooter(true, comments.size());
            }
            // Counting every successful post keeps the size comparison above correct for the next
            // post.
            ++commentCount;
            ToastUtils.showToast(this, "发送成功");
        } else {
            ToastUtils.showToast(this, "评论失败");
        }

        submit.setEnabled(true);
    }

    public void onPostFailed() {
        ToastUtils.showToast(this, "评论失败");
        submit.setEnabled(true);
    }

    /**
     * Called through EventBus by method name. It replaces the field's text with the event's text,
     * places the cursor at the end and forces the keyboard open.
     */
    public void onEvent(InsertTextEvent event) {
        emojiconsLayout.setVisibility(View.GONE);
        etComment.setText(event.getText());
        etComment.setSelection(event.getText().length());
        etComment.requestFocus();
        inputMethodManager.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel and leaves the screen only when the panel is
        // hidden.
        if (emojiconsLayout.getVisibility() == View.VISIBLE) {
            emojiconsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    /**
     * The implementation must end in onCommentsLoaded or onLoadFailed, because only those clear
     * the loading state, hide the spinner and re-enable input.
     */
    public abstract void loadPage(int page, boolean append);
    /**
     * The implementation must end in onCommentPosted or onPostFailed, because only those re-enable
     * the submit button.
     */
    public abstract void postComment(String content);

    public abstract int getItemLayoutId();
    public abstract ItemViewHolder createItemHolder(View itemView);

    private class CommentScrollListener extends EndlessScrollListener {
        public CommentScrollListener(RecyclerView.LayoutManager layoutManager,
                                     RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void prepareNextPage() {
            super.prepareNextPage();
            // After the base class prepares the next page, the footer switches to its loading
            // state.
            BaseCommentActivity.this.adapter.showLoading();
        }

        @Override
        public void loadPage(int page, boolean append) {
            BaseCommentActivity.this.loadPage(page, append);
        }
    }
}
