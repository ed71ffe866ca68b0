/*
 * Declares the HTTP calls that Retrofit turns into a client when BaseConnect passes this interface
 * to retrofit.create. Every method takes its address through @Url, so each caller supplies a full
 * or relative address per request instead of using fixed paths. The PUT methods send a JsonObject
 * as a JSON body, and their replies are read into ResponseModel.
 */
package internalapp.cmuh.org.tw.cert.connect;

import com.google.gson.JsonObject;

import internalapp.cmuh.org.tw.cert.model.ResponseModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<Object> get(@Url String url);

    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> getHashValue(@Url String url, @Body JsonObject json);

    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> addEmrInfo(@Url String url, @Body JsonObject json);

    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> invalidEmrInfo(@Url String url, @Body JsonObject json);

    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> checkMobileCertExist(@Url String url, @Body JsonObject json);

    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> getMobileEChart(@Url String url, @Body JsonObject json);

    @GET
    Call<JsonObject> getBranchInfos(@Url String url);


    @Headers({"Content-Type: application/json"})
    @PUT
    Call<ResponseModel> mobileCertMapping(@Url String url, @Body JsonObject json);

    /**
     * Returns the raw body without conversion, so the caller reads the stream itself.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
