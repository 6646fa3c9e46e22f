package com.fendavik.makeover.makeupshare.content;

import android.text.TextUtils;

import java.io.File;

/**
 * What is shared: a title and text, a picture (a local file or a web address) and a link.
 */
public class ShareContent {

    private String title;
    private String content;
    private String imageUrl;
    private String imagePath;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Web address of the picture, if any.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Local file of the picture, if any.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * The link shared with the text.
     */
    public String getUrl() {
        return url;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl);
    }

    public static class ShareContentFactory {

        private ShareContentFactory() {
        }

        /**
         * A web page: title, text, picture address and link.
         */
        public static ShareContent create(String title, String content, String imageUrl, String url) {
            ShareContent shareContent = new ShareContent();
            shareContent.title = title;
            shareContent.content = content;
            shareContent.imageUrl = imageUrl;
            shareContent.url = url;
            return shareContent;
        }

        /**
         * A text with a picture: a local file path, or a web address when it is not a file.
         */
        public static ShareContent create(String content, String image) {
            ShareContent shareContent = new ShareContent();
            shareContent.content = content;
            if (!TextUtils.isEmpty(image) && new File(image).isFile()) {
                shareContent.imagePath = image;
            } else {
                shareContent.imageUrl = image;
            }
            return shareContent;
        }
    }
}
