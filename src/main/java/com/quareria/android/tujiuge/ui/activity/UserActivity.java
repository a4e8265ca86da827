/*
 * Shows one user's profile, chosen by the username passed in the launching Intent, and lets a
 * logged-in viewer follow or unfollow that user. initData fetches the profile asynchronously, and
 * its success callback calls showUserInfo. showUserInfo fills the header, attaches the click
 * listeners and, for a logged-in viewer, loads the follow relation from a local cache or the
 * server before showing the follow button. Clicks on the button toggle the relation through a POST
 * request, guarded by followInProgress. A tab pager lists the user's uploads, and the collapsing
 * toolbar shows the nickname only while fully collapsed.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.DataChangedEvent;
import com.quareria.android.tujiuge.adapter.UserUploadPagerAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.base.PageSelectedListener;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.utils.TimeUtils;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.RelationManager;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;
import com.quareria.android.tujiuge.utils.VolleyPostCallback;
import com.quareria.android.tujiuge.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserActivity extends UpEnabledActivity implements View.OnClickListener
{
	@BindView(R.id.user_activity_profile_image)
	CircleImageView profileImage;

	@BindView(R.id.user_activity_nickname)
	TextView tvNickname;

	@BindView(R.id.user_activity_gender_sign)
	ImageView genderSign;

	@BindView(R.id.user_activity_level)
	TextView level;

	@BindView(R.id.user_activity_reg_time)
	TextView tvRegTime;

	@BindView(R.id.user_activity_follow)
	Button followButton;

	@BindView(R.id.user_activity_activeness)
	TextView activeness;

	@BindView(R.id.user_activity_like_count)
	TextView likeCount;

	@BindView(R.id.user_activity_following_layout)
	View followingLayout;

	@BindView(R.id.user_activity_following)
	TextView following;

	@BindView(R.id.user_activity_follower_layout)
	View followerLayout;

	@BindView(R.id.user_activity_follower)
	TextView follower;

	@BindView(R.id.user_activity_appbar_layout)
	AppBarLayout appBarLayout;

	@BindView(R.id.user_activity_collapsing_toolbar_layout)
	CollapsingToolbarLayout collapsingToolbarLayout;

	@BindView(R.id.user_activity_tabs)
	TabLayout tabLayout;

	@BindView(R.id.user_activity_view_pager)
	ViewPager viewPager;

	/**
	 * Set only when a viewer is logged in. updateFollowButton and requestFollowChange read its
	 * username, and they run only on that path.
	 */
	private User loggedInUser;

	private UserAccount loginManager;

	/**
	 * Stays null until the profile request returns valid JSON. The offset listener checks it for
	 * null, while other methods expect showUserInfo to have set it.
	 */
	private User user;

	private String username;

	/**
	 * Kept in a field so the posted Runnable can call onPageSelected(0) on the same listener the
	 * pager notifies.
	 */
	private PageSelectedListener pageChangeListener;

	/**
	 * Stays null if neither the cache nor the server supplies a relation, and onClick then ignores
	 * follow clicks.
	 */
	private RelationManager relation;

	// 防止用户重复点击
	private boolean followInProgress = false;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_user;
	}

	@Override
	public void initData()
	{
		if (getSupportActionBar() != null)
		{
			// 标题为空
			getSupportActionBar().setTitle("");
		}
		username = getIntent().getStringExtra(
				"extra_user_activity_username");

		// 初始阶段先隐藏关注按钮
		followButton.setVisibility(View.INVISIBLE);

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
		{
			boolean collapsed = false;

			// AppBarLayout可滚动的总距离，-1表示尚未获取
			int totalScrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout,
					int verticalOffset)
			{
				// The scroll range is read once, on the first offset callback, and reused for
				// every later comparison.
				if (totalScrollRange == -1)
				{
					totalScrollRange = appBarLayout.getTotalScrollRange();
				}
				// The offset is 0 when fully expanded and minus the scroll range when fully
				// collapsed. For example, with a range of 300 an offset of -300 gives 0, which
				// counts as collapsed, while -299 does not.
				if (totalScrollRange + verticalOffset == 0)
				{
					if (null != user)
					{
						collapsingToolbarLayout.setTitle(user.nickname);
					}
					collapsed = true;
				}
				else
				{
					// The title is cleared only on the first callback after leaving the collapsed
					// state, not on every scroll step.
					if (collapsed)
					{
						collapsingToolbarLayout.setTitle("");
						collapsed = false;
					}
				}
			}
		});

		String url = "http://api.example/index.php/usermegV2?username="
				+ username;
		new VolleyGetCallback(this, url)
		{
			@Override
			public void onSuccess(String response)
			{
				if (JsonUtils.isValidJson(response))
				{
					// user is assigned before showUserInfo runs because that method and all later
					// click handling read it.
					user = JsonUtils.parseUser(response);

					showUserInfo();
				}
				else
				{
					ToastUtils.showToast(UserActivity.this, "获取用户资料失败，请稍候重试");
				}
			}

			@Override
			public void onError(VolleyError e)
			{
				ToastUtils.showToast(UserActivity.this, "获取用户资料失败，请稍候重试");
			}
		}.request();

		String[] titles =
		{ "帖子", "幽默段子", "搞笑图片", "GIF动图" };
		viewPager.setAdapter(new UserUploadPagerAdapter(
				getSupportFragmentManager(), titles, username));
		// With four tabs, a limit of 3 lets every page stay in memory once it has been created.
		viewPager.setOffscreenPageLimit(3);
		tabLayout.setupWithViewPager(viewPager);

		pageChangeListener = new PageSelectedListener();
		viewPager.addOnPageChangeListener(pageChangeListener);

		// 通过post方法手动触发第一个页面的onSelected方法进行加载，因为viewPager会默认将第一个页面显示出来
		viewPager.post(new Runnable()
		{
			@Override
			public void run()
			{
				pageChangeListener.onPageSelected(0);
			}
		});
	}

	/**
	 * Runs only after user is set, and it is the only place click listeners are attached, so
	 * nothing can be clicked before profile data exists.
	 */
	private void showUserInfo()
	{
		// 加载头像
		if (user.profileimg != null)
		{
			Glide.with(this).load("http://api.example/member_upload/profileimg/"
					+ user.profileimg).into(profileImage);
		}
		else
		{
			Glide.with(this).load(R.drawable.default_user)
					.into(profileImage);
		}
		// 根据性别显示不同的标志
		if (user.sex.equals("女"))
		{
			genderSign.setImageResource(R.drawable.ic_female);
		}
		else
		{
			genderSign.setImageResource(R.drawable.ic_male);
		}

		// 显示用户的昵称等资料
		tvNickname.setText(user.nickname);
		// level becomes visible only now, and its name is computed from the activeness value.
		level.setVisibility(View.VISIBLE);
		level.setText(StringUtils.getLevelName(user.activeness));
		tvRegTime.setText(TimeUtils.timeAgo(user.regtime));
		activeness.setText(user.activeness);
		likeCount.setText(user.likecount);
		following.setText(user.followingNum);
		follower.setText(user.followedNum);

		// loginManager is assigned here and nowhere else. onClick can use it without a null check
		// because the listeners are attached later in this same method.
		loginManager = UserAccount.getInstance(this);
		if (loginManager.isLoggedIn())
		{
			loggedInUser = loginManager.getUser();
			// 对于已经登录的用户，显示关注按钮，并根据用户的关注关系显示"关注"或"已关注"按钮
			loadRelation();
		}

		followingLayout.setOnClickListener(this);
		followerLayout.setOnClickListener(this);
		followButton.setOnClickListener(this);
	}

	private void loadRelation()
	{
		// A cached relation is used without contacting the server. It is written only after a
		// successful fetch.
		String savedRelation = JsonUtils.readFromFile("relation");
		if (savedRelation != null)
		{
			// 如果关注关系已经被缓存到本地了，更新relation，然后更新关注按钮
			relation = RelationManager.getInstance(savedRelation);
			updateFollowButton();
		}
		else
		{
			// 否则，向服务器请求用户的关注关系
			String url = "http://api.example/index.php/getMemberFollow?username="
					+ loggedInUser.username;
			new VolleyGetCallback(this, url)
			{
				@Override
				public void onSuccess(String response)
				{
					// 如果返回了有效的结果，首先将json字符串缓存本地，然后就更新relation，然后更新关注按钮
					if (JsonUtils.isValidJson(response))
					{
						JsonUtils.saveToFile(response,
								"relation");
						relation = RelationManager.getInstance(response);
						updateFollowButton();
					}
				}

				// If the request fails, relation stays null, so the follow button remains hidden
				// and follow clicks do nothing.
				@Override
				public void onError(VolleyError e)
				{
				}
			}.request();
		}
	}

	private void updateFollowButton()
	{
		// When viewing your own profile, the button stays invisible. This method needs user,
		// loggedInUser and relation to be set already.
		if (!loggedInUser.username.equals(user.username))
		{
			followButton.setVisibility(View.VISIBLE);
			if (relation.isFollowing(user.username))
			{
				followButton.setText("已关注");
				followButton.setTextColor(getResources().getColor(
						R.color.grey));
				followButton
						.setBackgroundResource(R.drawable.background_round_corner_button_white);
			}
			else
			{
				followButton.setText("+ 关注");
				followButton.setTextColor(getResources().getColor(
						R.color.white));
				followButton
						.setBackgroundResource(R.drawable.background_round_corner_button_color_accent);
			}
		}
	}

	private void requestFollowChange(String url)
	{
		// Set before the request is sent, and cleared in both callbacks, so only one follow change
		// can be pending at a time.
		followInProgress = true;

		Map<String, String> params = new HashMap<>();
		params.put("following", user.username);
		params.put("username", loggedInUser.username);

		new VolleyPostCallback(this, url, params)
		{
			@Override
			public void onSuccess(String response)
			{
				// 如果返回了正确的结果，则更新关注关系
				if (response.contains("1"))
				{
					// The local relation is flipped only after the server reply contains the
					// character "1". Any other reply leaves the button unchanged.
					relation.toggleFollow(user.username);
					updateFollowButton();
					// Other subscribers are told that the follow data changed, so they can
					// refresh.
					EventBus.getDefault().post(new DataChangedEvent());
				}

				followInProgress = false;
			}

			@Override
			public void onError(VolleyError e)
			{
				followInProgress = false;
			}
		}.request();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.user_activity_follow:
			// The relation must be loaded and no request may be pending. Otherwise the click is
			// ignored without any message to the user.
			if (loginManager.isLoggedIn() && relation != null
					&& !followInProgress)
			{
				// The current state decides which endpoint is called: an existing follow sends the
				// unfollow request, and no follow sends the follow request.
				if (relation.isFollowing(user.username))
				{
					// relation中为已关注，说明用户点击的是“取消关注”
					requestFollowChange("http://api.example/index.php/canclefollow");
				}
				else
				{
					// relation中为未关注，说明用户点击的是“+关注”
					requestFollowChange("http://api.example/index.php/following");
				}
			}
			break;
		case R.id.user_activity_following_layout:
			// 关注的人
			Intent followingIntent = new Intent(this, ActiveUsersActivity.class);
			// Both list screens are started with the same three extras and differ only in the API
			// name and title. They use the profile's username, not the viewer's.
			followingIntent.putExtra("extra_active_users_activity_api",
					"getfollowingV2");
			followingIntent
					.putExtra("extra_active_users_activity_username",
							username);
			followingIntent
					.putExtra("extra_active_users_activity_title",
							"Ta关注的");
			startActivity(followingIntent);
			break;
		case R.id.user_activity_follower_layout:
			// Ta的粉丝
			Intent followerIntent = new Intent(this, ActiveUsersActivity.class);
			followerIntent.putExtra("extra_active_users_activity_api",
					"getfollowedV2");
			followerIntent
					.putExtra("extra_active_users_activity_username",
							username);
			followerIntent.putExtra("extra_active_users_activity_title",
					"Ta的粉丝");
			startActivity(followerIntent);
			break;
		default:
			break;
		}
	}
}
