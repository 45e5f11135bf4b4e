package ads.request;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import ads.scar.query.QueryInfoBundle;

public class AdRequestFactory {
   private QueryInfoBundle requestConfig;

   public AdRequestFactory(QueryInfoBundle config) {
      this.requestConfig = config;
   }

   public AdRequest buildWithAdString(String adString) {
      return this.createBuilder().setAdString(adString).build();
   }

   public AdRequest build2() {
      return this.createBuilder().build();
   }

   /**
    * Every request carries the bundle's name as its request agent and its Bundle as AdMob network
    * extras. Both builders above start from here.
    */
   public AdRequest.Builder createBuilder() {
      AdRequest.Builder builder = (new AdRequest.Builder()).setRequestAgent(this.requestConfig.getName());
      return builder.addNetworkExtrasBundle(AdMobAdapter.class, this.requestConfig.toBundle());
   }
}
