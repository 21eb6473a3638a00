/*
 * Fills a tweet list row (author name and avatar, gender icon, text, relative time, counters and a
 * grid of up to nine photos) and wires taps on the row, the avatar, each photo and the delete
 * button. A row tap opens TweetDetailActivity with the tweet serialized to JSON. An avatar tap
 * opens the full-size avatar in ImagePagerActivity with a slide transition. Photo and delete taps
 * go to the ImageClickListener and OnDeleteTweetListener passed to bind. Photo cell size uses the
 * screen width read once in the constructor and the same three-column arithmetic as
 * TweetCommentViewHolder.
 */
package cn.ixnolin.school.ui.vh;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.model.Tweet;
import cn.ixnolin.school.ui.TweetDetailActivity;
import cn.ixnolin.school.ui.widget.photoview.ImagePagerActivity;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.DensityUtils;
import com.fenrovik.library.util.TextUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帖子适配器持有者
 */
public class TweetViewHolder extends ViewHolder {

    //帖子相关
    @ViewById(R.id.like_count)
    private TextView mLikeCount;
    @ViewById(R.id.reply_count)
    private TextView mReplyCount;
    @ViewById(R.id.delete)
    private ImageButton mDelete;
    @ViewById(R.id.created_at)
    private TextView mCreateAt;
    @ViewById(R.id.content)
    private TextView mContent;
    @ViewById(R.id.photo9)
    private ImageView photo9;
    @ViewById(R.id.photo8)
    private ImageView photo8;
    @ViewById(R.id.photo7)
    private ImageView photo7;
    @ViewById(R.id.photo6)
    private ImageView photo6;
    @ViewById(R.id.photo5)
    private ImageView photo5;
    @ViewById(R.id.photo4)
    private ImageView photo4;
    @ViewById(R.id.photo3)
    private ImageView photo3;
    @ViewById(R.id.photo2)
    private ImageView photo2;
    @ViewById(R.id.photo1)
    private ImageView photo1;
    @ViewById(R.id.avatar)
    private RoundedImageView mAvatar;
    @ViewById(R.id.gender)
    private ImageView mGender;
    @ViewById(R.id.name)
    private TextView mName;
    @ViewById(R.id.flow_layout)
    private FlowLayout flowLayout;
    @ViewById(R.id.tweet_item)
    private LinearLayout mTweetItem;

    private int w_screen = 0;
    private int h_screen = 0;

    /**
     * Receives the whole Tweet object for the row whose delete button was tapped.
     */
    public interface OnDeleteTweetListener {

        public void OnDeleteClick(Tweet tweet);
    }

    public TweetViewHolder(View view) {
        super(view);
        //获取分辨率
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;
    }

    /**
     * 绑定帖子内容
     *
     * @param tweet 帖子
     */
    public void bind(final Tweet tweet, final ImageClickListener listener, final OnDeleteTweetListener deleteTweetListener) {
        // A null tweet leaves the row, including its click handlers, as an earlier bind left it.
        if (tweet != null) {
            Student user = tweet.getUser();

            // A missing author is replaced by a placeholder Student with the nickname "用户不存在", so
            // the row still gets a name, an avatar call and a tap handler.
            if (user == null) {
                user = new Student();
                user.setNickname("用户不存在");
            }

            if (user != null) {

                // Uses the nickname unless it is null or empty, in which case the account name is
                // shown.
                if (TextUtils.isEmpty(user.getNickname())) {
                    mName.setText(user.getName());
                } else {
                    mName.setText(user.getNickname());
                }


                ViewUtils.setAvatarURI(itemView.getContext(), user.getAvatar_thumb_url(), mAvatar);

                // A separate final copy is needed because user is reassigned above, and the
                // anonymous listener can only capture final or effectively final locals.
                final Student finalUser = user;
                // Launches the full-size avatar URL as a one-item remote list. Both Activity casts
                // require the row's context to be an Activity, and the slide transition is applied
                // right after the start call.
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(finalUser.getAvatar_url());
                        Intent intent = new Intent(itemView.getContext(), ImagePagerActivity.class);
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", 1);
                        intent.putExtra("is_file", false);
                        ((Activity) itemView.getContext()).startActivity(intent);
                        ((Activity) itemView.getContext()).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    }
                });

                // Only sex 1 shows the male icon; any other value shows the female icon.
                if (user.getSex() == 1) {
                    mGender.setBackgroundResource(R.mipmap.icn_male);
                } else {
                    mGender.setBackgroundResource(R.mipmap.icn_female);
                }
            }

            mContent.setText(tweet.getContent());
            mCreateAt.setText(DateUtils.toTimeAgo(itemView.getContext(), tweet.getCreated_at()));

            // With no photos the whole grid container is hidden. Otherwise it is shown and all
            // nine slots are bound, with slots past the end of the list hidden; for example, 2
            // photos show only photo1 and photo2.
            if (tweet.getPhotos() != null && tweet.getPhotos().size() > 0) {
                flowLayout.setVisibility(View.VISIBLE);
                bindImage(photo1, tweet.getPhotos(), 0, listener);
                bindImage(photo2, tweet.getPhotos(), 1, listener);
                bindImage(photo3, tweet.getPhotos(), 2, listener);
                bindImage(photo4, tweet.getPhotos(), 3, listener);
                bindImage(photo5, tweet.getPhotos(), 4, listener);
                bindImage(photo6, tweet.getPhotos(), 5, listener);
                bindImage(photo7, tweet.getPhotos(), 6, listener);
                bindImage(photo8, tweet.getPhotos(), 7, listener);
                bindImage(photo9, tweet.getPhotos(), 8, listener);
            } else {
                flowLayout.setVisibility(View.GONE);
            }

            mTweetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tweet is passed as a JSON string under "extra_tweet" through an
                    // anonymous HashMap subclass whose initializer block does the put.
                    // toJSONString runs at tap time, so it reflects the tweet object's state at
                    // that moment.
                    ActivityUtils.startActivity((Activity) itemView.getContext(), TweetDetailActivity.class, new HashMap<String, Object>() {
                        {
                            put("extra_tweet", tweet.toJSONString());
                        }
                    });
                }
            });

            mReplyCount.setText(String.valueOf(tweet.getComment_count()));
            mLikeCount.setText(String.valueOf(tweet.getLike_count()));

            // Only the click handler is set here; this method does not change the delete button's
            // visibility.
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteTweetListener != null) {
                        deleteTweetListener.OnDeleteClick(tweet);
                    }
                }
            });
        }

    }


    /**
     * 设置数据
     *
     * @param imageView imageView
     * @param photos    图片路径数组
     * @param index     数组下标
     */
    public void bindImage(ImageView imageView, final ArrayList<String> photos, final int index, final ImageClickListener listener) {
        // Missing indexes and empty entries both leave url empty, and both hide the view.
        String url = "";
        if (index < photos.size()) {
            url = photos.get(index);
        }

        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            ViewUtils.setImageURI(itemView.getContext(), url, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Each cell is a square of (screen width - 30dp) / 3. For example, at 720px wide and
        // density 2 that is (720 - 60) / 3 = 220px.
        int viewSize = (int) ((1.0f * w_screen - DensityUtils.dip2px(itemView.getContext(), 30)) / 3f);
        if (viewSize > 0) {
            // Cells 0, 3 and 6 open a row and get no left margin; cells 0 to 2 are the first row
            // and get no top margin; all others get 5dp on those sides.
            int leftMargin = index == 0 || index == 3 || index == 6 ? 0 : DensityUtils.dip2px(itemView.getContext(), 5);
            int topMargin = index == 0 || index == 1 || index == 2 ? 0 : DensityUtils.dip2px(itemView.getContext(), 5);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(viewSize, viewSize);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }

        // The listener gets the tapped index and the full list. A hidden slot keeps its handler,
        // but a GONE view receives no taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ImagePreviewClick(index, photos);
                }
            }
        });
    }
}
