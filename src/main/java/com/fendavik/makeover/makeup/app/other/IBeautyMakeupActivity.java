/*
 * Lets another app hand over an image for makeup editing and get a result back. onCreate reads the
 * shared image path and an optional save path from the intent, then posts a ClassWhitelist event.
 * startBeautyMakeup then loads the image into the shared BeautyPhotoSession and starts the senior
 * makeup module. When that module returns, its result code and data are passed back to the calling
 * app and this activity finishes. If the intent is missing or the image cannot be decoded, the
 * activity finishes early without calling setResult, so the caller sees RESULT_CANCELED.
 */
package com.fendavik.makeover.makeup.app.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.util.IntentParser;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.SeniorMakeupModule;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.AssetImageLoader;

import org.greenrobot.eventbus.EventBus;

public class IBeautyMakeupActivity extends MTBaseActivity {
    private void startBeautyMakeup(String materialFilePath, boolean hasResult, String savePath) {
        // The session is cleared before getInstance, so image state from a previous edit does not
        // carry into this one.
        BeautyPhotoSession.clear();
        BeautyPhotoSession session = BeautyPhotoSession.getInstance();
        Debug.logDebug("BeautyMakeup", "startMakeupBeautyMainActivity() called with: path = [" + materialFilePath + "], hasResult = [" + hasResult + "]");
        session.setImagePath(materialFilePath);
        session.setFromOtherApp(true);
        int maxSize = DisplayUtil.getMaxImageSize();
        Bitmap bitmap = AssetImageLoader.loadBitmap(materialFilePath, maxSize, maxSize);
        // On a failed decode it shows a toast and finishes before any bitmap is stored or the
        // module is started.
        if (!AssetImageLoader.isAvailable(bitmap)) {
            ToastUtils.show(R.string.picture_read_fail);
            finish();
            return;
        }
        session.setBitmap(bitmap);
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = false;
        extra.mFromOtherAppExtra.mFromOtherApp = true;
        extra.mFromOtherAppExtra.mFromMeiOS = true;
        extra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
        extra.mIsModel = false;
        extra.mFromAlbum = true;
        extra.mPicSavePath = savePath;
        Debug.logInfo("BeautyMakeup_", "path:" + materialFilePath);
        SeniorMakeupModule.start(this, extra, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666) {
            if (RESULT_OK == resultCode && data != null) {
                String resultPath = data.getStringExtra("ResultSavePath");
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code other than 666 is forwarded. The result code and data go back
        // unchanged to whoever started this activity, and then it finishes.
        Debug.logDebug("BeautyMakeup", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        //第三方请求路径
        String materialFilePath = IntentParser.getSharedUri(intent);

        //保存路径
        String savePath = intent.getStringExtra("ThirdPlatformSavePath");

        // Posted on the default EventBus before the module starts, so only subscribers registered
        // at this point receive it.
        EventBus.getDefault().post(new ClassWhitelist());
        //启动
        startBeautyMakeup(materialFilePath, true, savePath);
    }
}
