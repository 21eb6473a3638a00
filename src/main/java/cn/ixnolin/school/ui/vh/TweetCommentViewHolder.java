/*
 * Serves two row layouts from one holder: bindContent fills a tweet header (author, avatar, gender
 * badge, text, relative time, counters and up to nine photos), and bindComment fills one comment
 * row with its floor number and a delete action. Several fields share a layout id (avatar, name,
 * content, created_at), so the tweet and comment fields point at the same ids, and the bind method
 * the caller uses decides what those views show. Photo cells form a three-column grid whose size
 * comes from the screen width read once in the constructor. Taps are handed back through
 * ImageClickListener, an ImagePagerActivity launch and DeleteCommentListener.
 */
package cn.ixnolin.school.ui.vh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.model.Tweet;
import cn.ixnolin.school.model.TweetComment;
import cn.ixnolin.school.ui.widget.photoview.ImagePagerActivity;
import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.DensityUtils;
import com.fenrovik.library.util.TextUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * 帖子和评论适配器持有者
 */
public class TweetCommentViewHolder extends ViewHolder {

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

    //评论
    @ViewById(R.id.created_layer)
    private TextView mCommentLayer;
    /**
     * Same id as mCreateAt. The comment fields below reuse ids from the tweet block, so both
     * groups refer to the views with those ids in whichever layout this holder wraps.
     */
    @ViewById(R.id.created_at)
    private TextView mCommentCreateAt;
    @ViewById(R.id.content)
    private TextView mCommentContent;
    @ViewById(R.id.name)
    private TextView mCommentName;
    @ViewById(R.id.delete_comment)
    private TextView mDeleteComment;
    @ViewById(R.id.avatar)
    private RoundedImageView mCommentAvatar;

    private String TAG = TweetCommentViewHolder.class.getSimpleName();

    /**
     * Screen width in pixels, captured once in the constructor and used by bindImage to size the
     * photo grid.
     */
    private int w_screen = 0;
    private int h_screen = 0;

    public TweetCommentViewHolder(View view) {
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
    public void bindContent(final Tweet tweet, final ImageClickListener listener, Context context) {
        // A null tweet leaves every view untouched. When only the author is null, the name,
        // avatar, gender badge and avatar tap handler keep their earlier values, while the text
        // and counter fields below are still set.
        if (tweet != null) {
            final Student user = tweet.getUser();

            if (user != null) {
                mName.setText(user.getNickname());

                ViewUtils.setAvatarURI(itemView.getContext(), user.getAvatar_thumb_url(), mAvatar);

                // Opens the full-size avatar, not the thumbnail shown in the row, in
                // ImagePagerActivity as a one-item list of remote URLs (is_file false). The cast
                // requires the item view's context to be an Activity; otherwise the tap throws
                // ClassCastException.
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(user.getAvatar_url());
                        Intent intent = new Intent(itemView.getContext(), ImagePagerActivity.class);
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", 1);
                        intent.putExtra("is_file", false);
                        ((Activity) itemView.getContext()).startActivity(intent);
                    }
                });

                // Only sex 1 gets the male badge; any other value gets the female badge.
                if (user.getSex() == 1) {
                    mGender.setBackgroundResource(R.mipmap.ic_gender_male_bg);
                } else {
                    mGender.setBackgroundResource(R.mipmap.ic_gender_female_bg);
                }
            }

            mContent.setText(tweet.getContent());
            mCreateAt.setText(DateUtils.toTimeAgo(itemView.getContext(), tweet.getCreated_at()));
            mReplyCount.setText(String.valueOf(tweet.getComment_count()));
            mLikeCount.setText(String.valueOf(tweet.getLike_count()));
            // The delete button is always hidden in this tweet header.
            mDelete.setVisibility(View.GONE);

            // Each of the nine photo views is bound with its own index, and bindImage hides a view
            // whose index is past the end of the list. For example, a tweet with 4 photos shows
            // photo1 to photo4 and hides the rest.
            if (tweet.getPhotos() != null && tweet.getPhotos().size() != 0) {
                bindImage(photo1, tweet.getPhotos(), 0, listener);
                bindImage(photo2, tweet.getPhotos(), 1, listener);
                bindImage(photo3, tweet.getPhotos(), 2, listener);
                bindImage(photo4, tweet.getPhotos(), 3, listener);
                bindImage(photo5, tweet.getPhotos(), 4, listener);
                bindImage(photo6, tweet.getPhotos(), 5, listener);
                bindImage(photo7, tweet.getPhotos(), 6, listener);
                bindImage(photo8, tweet.getPhotos(), 7, listener);
                bindImage(photo9, tweet.getPhotos(), 8, listener);
            }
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
        // An index beyond the list leaves url empty. An empty entry inside the list is treated the
        // same way, so both cases hide the view.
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

        // Three cells per row share the screen width minus 30dp. For example, at 1080px wide, if
        // dip2px(30) gives 90, each cell is (1080 - 90) / 3 = 330px square.
        int viewSize = (int) ((1.0f * w_screen - DensityUtils.dip2px(itemView.getContext(), 30)) / 3f);
        // Skipped when the width is no more than 30dp, so the view keeps its existing layout
        // params.
        if (viewSize > 0) {
            // Indexes 0, 3 and 6 start a row and get no left gap; indexes 0 to 2 form the first
            // row and get no top gap; every other cell sits 5dp from its neighbour on those sides.
            int leftMargin = index == 0 || index == 3 || index == 6 ? 0 : DensityUtils.dip2px(itemView.getContext(), 5);
            int topMargin = index == 0 || index == 1 || index == 2 ? 0 : DensityUtils.dip2px(itemView.getContext(), 5);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(viewSize, viewSize);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener receives the tapped index together with the whole photo list.
                    listener.ImagePreviewClick(index, photos);
                }
            }
        });
    }


    /**
     * 绑定评论内容
     *
     * @param position 楼层
     */
    public void bindComment(int position, final TweetComment comment, final DeleteCommentListener listener) {

        // comment must not be null here, because unlike bindContent this method has no null guard.
        final Student user = comment.getUser();
        Student replyUser = comment.getReply_user();

        // A reply with a known target user is shown as a prefix followed by the text, and only the
        // prefix is coloured. With nickname "ab", the prefix "回复:ab " is 6 characters long, so
        // characters 0 to 5 get the colour.
        if (comment.is_reply() && replyUser != null) {
            String replyPrefix = "回复:" + replyUser.getNickname() + " ";
            mCommentContent.setText(formatContent(replyPrefix + comment.getContent(), replyPrefix.length()));
        } else {
            mCommentContent.setText(comment.getContent());
        }

        if (user != null) {
            ViewUtils.setAvatarURI(itemView.getContext(), user.getAvatar_thumb_url(), mCommentAvatar);

            // Falls back to the account name when the nickname is null or empty.
            if (!TextUtils.isEmpty(user.getNickname())) {
                mCommentName.setText(user.getNickname());
            } else {
                mCommentName.setText(user.getName());
            }
        }

        // listener is called without a null check, so it must be non-null whenever the delete view
        // can be tapped. The handler captures this comment's id.
        mDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.DeleteCommentClick(comment.getId());
            }
        });

        mCommentCreateAt.setText(DateUtils.format("M-dd HH:mm", comment.getCreated_at()));
        // position is printed as given, e.g. 3 becomes "3楼"; the caller decides whether numbering
        // starts at 0 or 1.
        mCommentLayer.setText(String.format("%d楼", position));
    }

    /**
     * 格式化字符串
     *
     * @param original 原始字符串
     * @param index    添加颜色字段
     * @return
     */
    private SpannableStringBuilder formatContent(String original, int index) {
        // A new span and a new builder are created on each call, so rows never share a span
        // object.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.primaryBlue));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(original);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the range 0 to index from
        // picking up the colour. index must not exceed the length of original.
        spannableStringBuilder.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    /**
     * Raised by a comment row's delete view, carrying that comment's id.
     */
    public interface DeleteCommentListener {

        void DeleteCommentClick(int commentId);
    }
}
