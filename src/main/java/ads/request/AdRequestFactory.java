package ads.request;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import ads.scar.query.RequestExtras;

public class AdRequestFactory {
   private RequestExtras requestExtras;

   public AdRequestFactory(RequestExtras requestExtras) {
      this.requestExtras = requestExtras;
   }

   public AdRequest buildWithAdString(String adString) {
      return this.createBuilder().setAdString(adString).build();
   }

   public AdRequest build() {
      return this.createBuilder().build();
   }

   /**
    * Every request carries the extras' name as its request agent and its Bundle as AdMob network
    * extras. Both builders above start from here.
    */
   public AdRequest.Builder createBuilder() {
      return new AdRequest.Builder().setRequestAgent(this.requestExtras.getName())
            .addNetworkExtrasBundle(AdMobAdapter.class, this.requestExtras.toBundle());
   }
}
