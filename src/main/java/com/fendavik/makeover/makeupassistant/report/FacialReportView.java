/*
 * Holds the views of the facial report and fills them. The constructor looks up the child views
 * under rootView, wires the explain link and shows the current account's avatar and name.
 * bindReport later fills the report id, the face-part tags, the skin-colour level, the skin type
 * and the dimension chart. Explain clicks go to whatever ExplainListener the owner set, so the
 * listener may be set after construction.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.report.widget.SkinColorBubble;
import com.fendavik.makeover.makeupassistant.share.widget.MultidimensionalView;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fendavik.makeover.makeupcore.widget.CircleImageView;
import com.fendavik.makeover.makeupcore.widget.IconFontView;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.renvozo.library.util.a.ResourceHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FacialReportView {

    private Context context;

    private RequestOptions avatarRequestOptions;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView reportIdView;
    private TagFlowLayout partLayout;
    private SkinColorBubble colorBubble;
    private ImageView skinTypeIcon;
    private TextView skinTypeText;
    private MultidimensionalView dimensionView;

    private ExplainListener explainListener;

    public FacialReportView(Context context, View rootView) {
        this.context = context;
        // The avatar shows a default header drawable while loading and is cropped to a circle.
        avatarRequestOptions = GlideOptions.withPlaceholder(R.drawable.btn_header_default)
                .transform(new CircleCrop());
        avatarView = (CircleImageView) rootView.findViewById(R.id.assistant_facial_report_user_thumbnail_civ);
        nameView = (TextView) rootView.findViewById(R.id.assistant_facial_report_user_name_tv);
        reportIdView = (TextView) rootView.findViewById(R.id.assistant_facial_report_user_report_tv);
        partLayout = (TagFlowLayout) rootView.findViewById(R.id.assistant_facial_report_part_tfl);
        colorBubble = (SkinColorBubble) rootView.findViewById(R.id.assistant_facial_report_skin_color_skb);
        skinTypeIcon = (ImageView) rootView.findViewById(R.id.assistant_facial_report_skin_type_iv);
        skinTypeText = (TextView) rootView.findViewById(R.id.assistant_facial_report_skin_type_tv);
        dimensionView = (MultidimensionalView) rootView.findViewById(R.id.assistant_facial_report_analysis_dimension_view);
        rootView.findViewById(R.id.assistant_facial_report_analysis_explain_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static 300 ms debounce shared with the activities.
                if (MTBaseActivity.isFastClick(300L)) {
                    return;
                }
                // With no listener set, the click does nothing.
                if (explainListener != null) {
                    explainListener.onExplainClick();
                }
            }
        });
        //user info
        AccountUser accountUser = AccountManager.getAccountUser();
        // With no logged-in account, the avatar and name keep their layout defaults.
        if (accountUser != null) {
            GlideImageLoader.with(avatarView)
                    .load((Object) accountUser.getAvatar(), avatarRequestOptions);
            nameView.setText(accountUser.getName());
        }
    }

    /**
     * 绑定面部报告
     */
    public void bindReport(@NonNull FacialReportBean facialReport) {
        // A null report leaves every field unchanged.
        if (facialReport == null) {
            return;
        }
        //报告号
        reportIdView.setText(facialReport.getReportId());

        List<String> facialParts = facialReport.getFacialPart();
        // A missing part list becomes five empty strings, so the five icon rows still appear with
        // blank titles. Five matches the positions getResId maps.
        if (facialParts == null) {
            facialParts = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                facialParts.add("");
            }
        }
        //部位信息
        TagAdapter adapter = new TagAdapter<String>(facialParts) {

            @Override
            public View getView(FlowLayout parent, int position, String content) {
                RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                        .assistant_facial_report_facial_item, partLayout, false);
                TextView titleTv = (TextView) ll.findViewById(R.id.assistant_facial_report_face_tv);
                IconFontView iconFontView = (IconFontView) ll.findViewById(R.id.assistant_facial_report_face_ifv);
                titleTv.setText(content);
                // The icon depends on the position, not on the text. For example, position 2
                // always gets the eyebrow icon, whatever the report puts there.
                int resId = getResId(position);
                // positions without an icon keep the item's default text
                if (resId != 0) {
                    iconFontView.setText(ResourceHelper.getString(resId));
                }
                return ll;
            }

            private int getResId(int position) {
                // Positions outside 0 to 4 fall through the switch and return 0, meaning no icon.
                int resId = 0;
                switch (position) {
                    case 0:
                        resId = R.string.icon_assistant_facial_report_face;
                        break;
                    case 1:
                        resId = R.string.icon_assistant_facial_report_eye;
                        break;
                    case 2:
                        resId = R.string.icon_assistant_facial_report_eyebrow;
                        break;
                    case 3:
                        resId = R.string.icon_assistant_facial_report_nose;
                        break;
                    case 4:
                        resId = R.string.icon_assistant_facial_report_lips;
                        break;
                }
                return resId;
            }
        };
        partLayout.setAdapter(adapter);

        //肤色
        colorBubble.setSkinColorLevel(facialReport.getSkinLevel() -1);

        String skinType = facialReport.getSkinType();
        // Only four exact strings are recognized. Any other or empty value leaves the text and
        // icon as they were.
        if (!TextUtils.isEmpty(skinType)) {
            switch (skinType) {
                case "\u5e72\u6027":
                    skinTypeText.setText(skinType);
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_dry_icon);
                    break;
                case "\u6df7\u5408\u6027":
                    skinTypeText.setText(skinType);
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_mix_icon);
                    break;
                case "\u6cb9\u6027":
                    skinTypeText.setText(skinType);
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_oily_icon);
                    break;
                case "\u4e2d\u6027":
                    skinTypeText.setText(skinType);
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_neutral_icon);
                    break;
            }
        }

        //多维分析
        dimensionView.setDimensionData(facialReport.getDimensionData());

    }

    /**
     * Can be called before or after construction finishes; the click handler reads the field at
     * click time.
     */
    public void setExplainListener(ExplainListener explainListener) {
        this.explainListener = explainListener;
    }

    public interface ExplainListener {
        void onExplainClick();
    }

}
