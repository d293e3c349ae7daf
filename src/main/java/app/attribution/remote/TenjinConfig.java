/*
 * Five read-only attribution strings that Gson fills from snake_case JSON keys;
 * ResponseUtil.getTenjinConfig produces one from a reply's decrypted content.
 */
package app.attribution.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The install attribution that the server holds for a gaid.
 */
public class TenjinConfig {

    /**
     * There are no setters, so Gson writes these fields by reflection; a key absent from the JSON
     * leaves its field null.
     */
    @SerializedName("ad_network")
    private String adNetwork;
    @SerializedName("campaign_name")
    private String campaignName;
    @SerializedName("campaign_id")
    private String campaignId;
    @SerializedName("site_id")
    private String siteId;
    @SerializedName("creative_id")
    private String creativeId;

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Wraps each value in quotes, so a missing one prints as 'null'.
     */
    @Override
    public String toString() {
        return "TenjinConfig{" +
            "adNetwork='" + adNetwork + '\'' +
            ", campaignName='" + campaignName + '\'' +
            ", campaignId='" + campaignId + '\'' +
            ", siteId='" + siteId + '\'' +
            ", creativeId='" + creativeId + '\'' +
            '}';
    }
}
