/*
 * Shows a report for sharing and sends it through the system chooser. start packs the entrance
 * name and an optional picture path into the intent, and onCreate reads them back. It shows the
 * decoded picture or, without one, the facial report's dimension chart, plus summary text built
 * from the repository's facial report. share builds the send intent from the same summary and
 * attaches the picture through the media store when that works; the decoded picture is held until
 * onDestroy recycles it.
 */
package com.fendavik.makeover.makeupassistant.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.share.widget.MultidimensionalView;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.util.Debug.Debug;

/**
 * Shares a report: the picture of the report page when one is given, and the report text.
 */
public class AssistantAnalysisShareActivity extends MTBaseActivity implements View.OnClickListener {

    private static final String EXTRA_ENTRANCE = "entrance";
    private static final String EXTRA_PICTURE = "picture";

    /** The report page the share starts from; the key is what analytics records. */
    public enum EntranceEnum {
        FACIAL("面部报告页"),
        SKIN("肤质报告页"),
        MAKEUP("妆容报告页");

        private final String statisticsKey;

        EntranceEnum(String statisticsKey) {
            this.statisticsKey = statisticsKey;
        }

        public String getStatisticsKey() {
            return statisticsKey;
        }
    }

    private EntranceEnum entrance;
    private String picturePath;
    private Bitmap picture;

    public static void start(Activity activity, EntranceEnum entrance) {
        start(activity, entrance, null);
    }

    /**
     * picturePath is a picture of the report page; null shares the facial report summary.
     */
    public static void start(Activity activity, EntranceEnum entrance, String picturePath) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, AssistantAnalysisShareActivity.class);
        // Only the enum name travels in the intent; a null entrance is sent as FACIAL.
        intent.putExtra(EXTRA_ENTRANCE, entrance == null ? EntranceEnum.FACIAL.name() : entrance.name());
        intent.putExtra(EXTRA_PICTURE, picturePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_share_activity);
        useImmersiveMode(findViewById(R.id.assistant_share_titlebar_rl));
        findViewById(R.id.assistant_share_back_iv).setOnClickListener(this);
        findViewById(R.id.assistant_share_send_tv).setOnClickListener(this);
        try {
            // valueOf throws on a missing or unknown name, and the catch falls back to FACIAL.
            entrance = EntranceEnum.valueOf(getIntent().getStringExtra(EXTRA_ENTRANCE));
        } catch (Exception e) {
            entrance = EntranceEnum.FACIAL;
        }
        picturePath = getIntent().getStringExtra(EXTRA_PICTURE);

        ImageView pictureView = (ImageView) findViewById(R.id.assistant_share_picture_iv);
        TextView summaryView = (TextView) findViewById(R.id.assistant_share_summary_tv);
        MultidimensionalView dimensionView = (MultidimensionalView) findViewById(R.id.assistant_share_dimension_view);
        if (!TextUtils.isEmpty(picturePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels.
            options.inSampleSize = 2;
            picture = BitmapFactory.decodeFile(picturePath, options);
        }
        // A path that is missing or fails to decode falls to the chart branch, so exactly one of
        // the picture and the chart is shown.
        if (picture != null) {
            pictureView.setImageBitmap(picture);
            dimensionView.setVisibility(View.GONE);
        } else {
            pictureView.setVisibility(View.GONE);
            FacialReportBean report = AnalysisRepository.getInstance().getFacialReport();
            // A missing report passes null, which the chart turns into all-zero scores.
            dimensionView.setDimensionData(report == null ? null : report.getDimensionData());
        }
        summaryView.setText(summary());
    }

    /**
     * Starts from the fixed share text and adds the skin type line and the facial parts joined by
     * " / " only when the report has them; share sends this same text.
     */
    private String summary() {
        FacialReportBean report = AnalysisRepository.getInstance().getFacialReport();
        StringBuilder text = new StringBuilder(getString(R.string.assistant_share_text));
        if (report != null) {
            if (!TextUtils.isEmpty(report.getSkinType())) {
                text.append('\n').append(getString(R.string.assistant_share_skin_type, report.getSkinType()));
            }
            if (report.getFacialPart() != null && !report.getFacialPart().isEmpty()) {
                text.append('\n').append(TextUtils.join(" / ", report.getFacialPart()));
            }
        }
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.assistant_share_back_iv) {
            finish();
        } else if (v.getId() == R.id.assistant_share_send_tv) {
            share();
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, summary());
        intent.setType("text/plain");
        // The type stays text/plain unless the image insert returns a uri; then it becomes
        // image/jpeg and read permission is granted with the stream.
        if (picture != null) {
            try {
                // insertImage writes the bitmap into the device's media store with the lowercase
                // entrance name as its title, for example "skin".
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), picture,
                        entrance.name().toLowerCase(), null);
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                    intent.setType("image/jpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                // A failed insert is only logged, and the text is still shared.
                Debug.b("AssistantShare", e);
            }
        }
        try {
            // If the chooser cannot be opened, a toast reports it and the screen stays open.
            startActivity(Intent.createChooser(intent, getString(R.string.assistant_share_title)));
        } catch (Exception e) {
            ToastUtils.show(R.string.assistant_share_failed);
        }
    }

    @Override
    protected void onDestroy() {
        if (picture != null) {
            // Frees the decoded picture that the image view and share used.
            picture.recycle();
            picture = null;
        }
        super.onDestroy();
    }
}
