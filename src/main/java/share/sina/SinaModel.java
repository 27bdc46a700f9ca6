package share.sina;

/**
 * The fields of a Weibo users/show answer that the login uses.
 */
public class SinaModel {

    private String id;
    private String name;
    private String profile_image_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
