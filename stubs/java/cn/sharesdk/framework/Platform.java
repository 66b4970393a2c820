/*
 * Stand-in for Platform of ShareSDK (cn.sharesdk.framework), which no registry reached here serves.
 * The share service cannot be had here, so this is a plain stand-in: a few named platforms, share parameters
 * that hold what is set, and a share that only records what was shared.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Platform {

    private static final List<Platform> PLATFORMS = Collections.unmodifiableList(Arrays.asList(
            new Platform("Wechat"), new Platform("WechatMoments"), new Platform("QQ"), new Platform("SinaWeibo")));

    /** What is shared: text, title, link and image. */
    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final String name;
    private final List<ShareParams> shared = new ArrayList<>();

    private Platform(String name) {
        this.name = name;
    }

    /** The platforms one can share to. */
    public static List<Platform> getPlatformList() {
        return PLATFORMS;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        shared.add(params);
    }

    /** What was shared to this platform, oldest first. */
    public List<ShareParams> getShared() {
        return Collections.unmodifiableList(shared);
    }
}
