/*
 * Carries one recommended person as strings, among them userid, huanxinid and the relationtag and
 * relationvalue pair. It is Serializable and has getters only, so the shown code offers no way to
 * change an instance once it is built.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One person who may bring business, with the label that relates them to me.
 */
public class JXRecommendModel implements Serializable {

    /**
     * Java serialization only loads copies written with this same value; changing it makes earlier
     * serialized copies fail to load.
     */
    private static final long serialVersionUID = -8262830406526512263L;

    private String userid;

    private String huanxinid;

    private String nickname;

    private String photo;

    private String cname;

    private String relationtag;

    private String relationvalue;

    public String getUserid() {
        return userid;
    }

    public String getHuanxinid() {
        return huanxinid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCname() {
        return cname;
    }

    public String getRelationtag() {
        return relationtag;
    }

    public String getRelationvalue() {
        return relationvalue;
    }
}
