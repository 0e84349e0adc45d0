/*
 * Declares Retrofit endpoints for books: column and tag listings, book and chapter detail, chapter
 * paging and navigation, bookshelf and reading history, likes, ad unlocks, feedback, search, feed,
 * ranking, and keys and tokens from the key endpoints. Each method returns an unsent Call that the
 * caller executes or enqueues. Paths start with a slash, so Retrofit resolves them from the root
 * of the base URL's host. Most replies sit inside ApiResponse, holding either ApiPagingListData
 * for paged lists or ApiListData for plain lists. getBookContent, getAliyunTtsKey and the
 * query-map token call are not wrapped.
 */
package com.syverio.data.api

import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.book.BookshelfResp
import com.syverio.model.book.PublishColumnDetailResp
import com.syverio.model.book.PublishColumnResp
import com.syverio.model.book.SearchFeedResp
import com.syverio.model.book.SearchResultResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.book.UserReading
import com.syverio.model.post.AliStsTokenResp
import com.syverio.model.post.AliTokenResp
import com.syverio.model.post.AliTtsKeyResp
import com.syverio.model.post.AliTtsTokenResp
import com.syverio.model.request.AdUnlockReq
import com.syverio.model.request.BookChapterReq
import com.syverio.model.request.BookChaptersPagingReq
import com.syverio.model.request.CollectAndCancelBookShelfReq
import com.syverio.model.request.ContentFeedbackReq
import com.syverio.model.request.FeedReq
import com.syverio.model.request.LikeBookReq
import com.syverio.model.request.NextOrPreviousChapterReq
import com.syverio.model.request.NextShortBookPagingReq
import com.syverio.model.request.PublishColumnDetailPagingReq
import com.syverio.model.request.RankingReq
import com.syverio.model.request.RecordUserReadingReq
import com.syverio.model.request.SearchBookPagingReq
import com.syverio.model.request.SearchCollectionReq
import com.syverio.model.request.TagSearchReq
import com.syverio.model.request.UpdateBookStatusReq
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BookApiService {

    /**
     * This is a paged listing. The current and size parameters pick the page, siteId scopes the
     * columns, and all three go into the query string.
     */
    @GET("/novel-customer/publishColumn/page")
    fun getPublishColumn(
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("siteId") siteId: Int
    ): Call<ApiResponse<ApiPagingListData<PublishColumnResp>>>

    @POST("/novel-customer/publishColumn/detail")
    fun getPublishColumnDetail(@Body publishColumnDetailPagingReq: PublishColumnDetailPagingReq): Call<ApiResponse<PublishColumnDetailResp<ApiPagingListData<BookResp>>>>

    /**
     * The bookId string replaces {bookId} in the path and is URL-encoded by Retrofit.
     */
    @GET("/novel-customer/book/bookDetail/{bookId}")
    fun getBookDetail(@Path("bookId") bookId: String): Call<ApiResponse<BookResp>>

    /**
     * collectBookShelf, cancelBookShelf and deleteUserReading all send the same
     * CollectAndCancelBookShelfReq body. Only the path decides whether books are collected,
     * cancelled in a batch or removed from userReading records.
     */
    @POST("/novel-customer/bookSelf/collect")
    fun collectBookShelf(@Body collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/bookSelf/cancel/batch")
    fun cancelBookShelf(@Body collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): Call<ApiResponse<Boolean>>
    
    @POST("/novel-customer/userReading/delete")
    fun deleteUserReading(@Body collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): Call<ApiResponse<Boolean>>

    @GET("/novel-customer/userReading/page")
    fun getUserReading(@Query("current") current: Int, @Query("size") size: Int): Call<ApiResponse<ApiPagingListData<UserReading>>>

    /**
     * lvl is nullable, and when it is null Retrofit leaves the lvl parameter out of the query
     * string instead of sending an empty value.
     */
    @GET("/novel-customer/tagClassification/page")
    fun getTagClassification(
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("lvl") lvl: Int?
    ):
            Call<ApiResponse<ApiPagingListData<TagClassificationPageResp>>>


    @POST("/novel-customer/app/tag-search")
    fun getTagSearch(@Body tagSearchReq: TagSearchReq): Call<ApiResponse<ApiPagingListData<BookResp>>>

    @GET("/novel-customer/bookSelf/searchBookShelf")
    fun searchBookShelf(): Call<ApiResponse<List<BookshelfResp>>>

    @POST("/novel-customer/book/bookChapters/selectById")
    fun getBookChapter(@Body bookChapterReq: BookChapterReq): Call<ApiResponse<BookResp>>

    @POST("/novel-customer/userReading/record")
    fun recordUserReading(@Body recordUserReadingReq: RecordUserReadingReq): Call<ApiResponse<Any>>

    @POST("/novel-customer/book/bookChapters/page")
    fun getBookChapters(@Body bookChaptersPagingReq: BookChaptersPagingReq): Call<ApiResponse<ApiPagingListData<BookChaptersResp>>>

    @GET
    fun getBookContent(@Url url: String): Call<String?>

    @POST("/novel-customer/book/userLike")
    fun likeBook(@Body likeBookReq: LikeBookReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/book/adUnlock")
    fun adUnlock(@Body adUnlockReq: AdUnlockReq): Call<ApiResponse<Boolean>>

    @POST("/novel-customer/itemFeedback/insert")
    fun contentFeedback(@Body contentFeedbackReq: ContentFeedbackReq): Call<ApiResponse<String>>

    @POST("/novel-customer/book/bookChapters/nextStep")
    fun getNextOrPreviousChapter(@Body nextOrPreviousChapterReq: NextOrPreviousChapterReq): Call<ApiResponse<BookResp>>

    /**
     * searchBook and searchFeed take the same SearchBookPagingReq. searchBook returns one
     * SearchResultResp, while searchFeed returns an ApiListData of SearchFeedResp.
     */
    @POST("/novel-customer/app/search")
    fun searchBook(@Body searchBookReq: SearchBookPagingReq): Call<ApiResponse<SearchResultResp>>

    @POST("/novel-customer/v2/app/itemSearch")
    fun searchFeed(@Body searchBookReq: SearchBookPagingReq): Call<ApiResponse<ApiListData<SearchFeedResp>>>

    @POST("/novel-customer/videoCollections/search")
    fun searchCollection(@Body params: SearchCollectionReq):Call<ApiResponse<ApiPagingListData<VideoCollectionDetailResp>>>

    @POST("/novel-customer/app/feed")
    fun getFeed(@Body feedReq: FeedReq): Call<ApiResponse<ApiListData<BookResp>>>

    @POST("/novel-customer/app/ranking")
    fun getRanking(@Body rankingReq: RankingReq): Call<ApiResponse<ApiListData<BookResp>>>

    @POST("/novel-customer/book/book/shortNextPage")
    fun getNextShortBook(@Body nextShortBookPagingReq: NextShortBookPagingReq): Call<ApiResponse<ApiPagingListData<BookResp>>>

    @POST("/novel-customer/book/book/updateStatus")
    fun updateBookStatus(@Body updateBookStatusReq: UpdateBookStatusReq):Call<ApiResponse<Boolean>>

    /**
     * 获取阿里云STS Token
     * @return AliStsTokenResp
     */
    @GET("/novel-customer/key/getAliSts")
    fun getAliStsToken(): Call<ApiResponse<AliStsTokenResp>>

    /**
     * Unlike its neighbours, this reply is read straight into AliTtsKeyResp without the
     * ApiResponse wrapper.
     */
    @GET("/novel-customer/key/getAliSpeech")
    fun getAliyunTtsKey() : Call<AliTtsKeyResp>


    /**
     * This is overloaded with the map-taking getAliyunTtsToken below. This version asks the app
     * server and gets an ApiResponse, while the other goes to another host.
     */
    @GET("/novel-customer/key/getAliToken")
    fun getAliyunTtsToken(): Call<ApiResponse<AliTtsTokenResp>>

    /**
     * 获取阿里云ttsToken
     * @param params 查询参数
    */
    @GET("http://nls-meta.cn-shanghai.aliyuncs.com")
    fun getAliyunTtsToken(@QueryMap params: Map<String, String>): Call<AliTokenResp>
}
