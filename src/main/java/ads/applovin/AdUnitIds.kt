/*
 * Shared mutable strings naming the ad units, entrance labels and media tags that the ad managers
 * pass to their statistics calls.
 */
package ads.applovin

object AdUnitIds {
    var rewardUnitId:String = "YOUR_AD_UNIT_ID_A"
    var interUnitId:String = "YOUR_AD_UNIT_ID_B"
    var rewardEntrance = "reward_entrance_global"
    var interEntrance = "inter_entrance_global"
    var mobpubMediaReward = "mobpub_media_reward"
    var mobpubMediaScreen = "mobpub_media_screen"

    fun getMediaReward() = mobpubMediaReward
}
