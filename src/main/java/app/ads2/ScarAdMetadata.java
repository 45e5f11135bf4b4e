package app.ads2;

/**
 * One ad to load: the placement id it is kept under (the placement its QueryInfo was collected
 * for), the ad unit id and the ad string, which goes into the request.
 */
public class ScarAdMetadata {
    private final String placementId;
    private final String adUnitId;
    private final String adString;

    public ScarAdMetadata(String placementId, String adUnitId, String adString) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdString() {
        return adString;
    }
}
