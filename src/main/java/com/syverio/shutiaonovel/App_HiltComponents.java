/*
 * Declares the Dagger component tree that Hilt builds the app's object graph from. SingletonC is
 * the root and has two children, ActivityRetainedC and ServiceC; ActivityRetainedC has ActivityC
 * and ViewModelC; ActivityC has FragmentC and ViewC; FragmentC has ViewWithFragmentC. A parent
 * gains a child only by installing that child's builder module, whose @Binds exposes the generated
 * Builder under Hilt's builder interface. Hilt's component managers then fetch that builder
 * through the entry point the parent implements, so a child is built only from an already built
 * parent.
 */
package com.syverio.shutiaonovel;

import com.syverio.auth.ui.changepwd.ChangePwdVM_HiltModules;
import com.syverio.auth.ui.login.LoginVM_HiltModules;
import com.syverio.auth.ui.login.verify.VerifyVM_HiltModules;
import com.syverio.benefit.ui.BenefitVm_HiltModules;
import com.syverio.book_store.classification.ClassificationVM_HiltModules;
import com.syverio.book_store.classification.result.ClassificationResultVM_HiltModules;
import com.syverio.book_store.di.FactoryProviderEntryPoint;
import com.syverio.book_store.di.HiltWrapper_BookStoreAssistedFactoryProviderModule;
import com.syverio.book_store.ranking.RankingVM_HiltModules;
import com.syverio.book_store.search.SearchVM_HiltModules;
import com.syverio.book_store.special_column.SpecialColumnVM_HiltModules;
import com.syverio.book_store.special_column.detail.SpecialColumnDetailVM_HiltModules;
import com.syverio.book_store.ui.BookStoreVM_HiltModules;
import com.syverio.bookshelf.history.ReadHistoryVM_HiltModules;
import com.syverio.bookshelf.ui.BookLikeVM_HiltModules;
import com.syverio.bookshelf.ui.BookShelfVM_HiltModules;
import com.syverio.businessui.dialog.PictureAlbumVm_HiltModules;
import com.syverio.businessui.dialog.UnlistConfirmVm_HiltModules;
import com.syverio.businessui.tts.AppModule;
import com.syverio.businessui.tts.TtsPlaybackService_GeneratedInjector;
import com.syverio.businessui.video.VideoPlayerPoolVm_HiltModules;
import com.syverio.common.CommonDIModule;
import com.syverio.common.coroutine.CoroutineModule;
import com.syverio.data.di.RepoModuleEntrypoint;
import com.syverio.data.di.ServiceModule;
import com.syverio.database.di.DatabaseModule;
import com.syverio.datastore.di.DataStoreModule;
import com.syverio.home.ranking.all.RankingAllVM_HiltModules;
import com.syverio.home.ranking.tag.RankingTagVM_HiltModules;
import com.syverio.home.ui.HomeVM_HiltModules;
import com.syverio.home.ui.album.KocAlbumVm_HiltModules;
import com.syverio.home.ui.beauty.BeautyContentVm_HiltModules;
import com.syverio.home.ui.beauty.all.BeautyAllContentVm_HiltModules;
import com.syverio.home.ui.beauty.hot.BeautyHotContentVm_HiltModules;
import com.syverio.home.ui.book_feed.BookFeedVm_HiltModules;
import com.syverio.home.ui.choiceness.ChoicenessVm_HiltModules;
import com.syverio.home.ui.choiceness.latest.ChoicenessLatestVm_HiltModules;
import com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendVm_HiltModules;
import com.syverio.home.ui.follow.FollowVm_HiltModules;
import com.syverio.home.ui.h5.H5VM_HiltModules;
import com.syverio.home.ui.image_feed.ImageFeedVm_HiltModules;
import com.syverio.home.ui.profile.KocProfileVm_HiltModules;
import com.syverio.home.ui.profile.picture.KocPictureContentVm_HiltModules;
import com.syverio.home.ui.profile.post.KocPostContentVm_HiltModules;
import com.syverio.home.ui.short_story.HomeShortStoryVM_HiltModules;
import com.syverio.home.ui.short_story.book.loop.HomeBookLoopVM_HiltModules;
import com.syverio.home.ui.short_story.book.pager.HomeBookPagerVM_HiltModules;
import com.syverio.home.ui.square.HomeSquareVM_HiltModules;
import com.syverio.home.ui.video_feed.VideoFeedVm_HiltModules;
import com.syverio.hot.collection.VideoCollectionVm_HiltModules;
import com.syverio.hot.comment.CommentListVm_HiltModules;
import com.syverio.hot.feedback.FeedbackVm_HiltModules;
import com.syverio.hot.ui.HotVm_HiltModules;
import com.syverio.hot.ui.VideoDetailVm_HiltModules;
import com.syverio.hot.ui.collection_detail.VideoCollectionDetailVm_HiltModules;
import com.syverio.main.MainNavActivity_GeneratedInjector;
import com.syverio.main.bookdetail.BookDetailVM_HiltModules;
import com.syverio.main.count.CountVm_HiltModules;
import com.syverio.main.longReader.LongReaderVM_HiltModules;
import com.syverio.main.nav.MainHomeGraphVM_HiltModules;
import com.syverio.main.nav.MainVm_HiltModules;
import com.syverio.main.postdetail.PostDetailVM_HiltModules;
import com.syverio.main.postdetail.image.PostImageVM_HiltModules;
import com.syverio.main.reader.audio.AudioVm_HiltModules;
import com.syverio.main.reader.report.ReportVM_HiltModules;
import com.syverio.main.shortReader.ShortReaderVM_HiltModules;
import com.syverio.network.di.DataBaseBindModule;
import com.syverio.network.di.NetworkModule;
import com.syverio.profile.ui.collect.CollectContentVm_HiltModules;
import com.syverio.profile.ui.collect.FavoriteV2Vm_HiltModules;
import com.syverio.profile.ui.collect.book.FavoriteBookVm_HiltModules;
import com.syverio.profile.ui.collect.collection.CollectionContentVm_HiltModules;
import com.syverio.profile.ui.collect.image.FavoriteImageVm_HiltModules;
import com.syverio.profile.ui.collect.novel.NovelContentVm_HiltModules;
import com.syverio.profile.ui.collect.post.PostContentVm_HiltModules;
import com.syverio.profile.ui.collect.video.FavoriteVideoVm_HiltModules;
import com.syverio.profile.ui.feedback.ProfileFeedbackVM_HiltModules;
import com.syverio.profile.ui.follow.UserFollowVm_HiltModules;
import com.syverio.profile.ui.follow.fan.UserFanContentVm_HiltModules;
import com.syverio.profile.ui.follow.follow.UserFollowContentVm_HiltModules;
import com.syverio.profile.ui.liked.LikedContentVm_HiltModules;
import com.syverio.profile.ui.liked.LikedV2Vm_HiltModules;
import com.syverio.profile.ui.liked.book.LikedBookVm_HiltModules;
import com.syverio.profile.ui.liked.image.LikedImageVm_HiltModules;
import com.syverio.profile.ui.liked.video.LikedVideoVm_HiltModules;
import com.syverio.profile.ui.mine.MineVM_HiltModules;
import com.syverio.profile.ui.mine.ProfileV3Vm_HiltModules;
import com.syverio.profile.ui.notice.NoticeVm_HiltModules;
import com.syverio.profile.ui.profile.UserProfileVm_HiltModules;
import com.syverio.profile.ui.profileedit.ProfileEditVM_HiltModules;
import com.syverio.profile.ui.read_history.ReadHistoryContentVm_HiltModules;
import com.syverio.profile.ui.setting.ProfileSettingVM_HiltModules;
import com.syverio.profile.ui.teenager.TeenagerCloseVm_HiltModules;
import com.syverio.profile.ui.teenager.TeenagerStep1Vm_HiltModules;
import com.syverio.profile.ui.teenager.TeenagerStep2Vm_HiltModules;
import com.syverio.profile.ui.teenager.TeenagerStep3Vm_HiltModules;
import com.syverio.profile.ui.teenager.TeenagerVm_HiltModules;
import com.syverio.runtime.auth.LogoutViewModel_HiltModules;
import com.syverio.splash.ui.SplashVM_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Hilt component hierarchy of the application and the modules that bind each subcomponent builder.
 */
public final class App_HiltComponents {
  /**
   * Private and empty, so the class only groups the nested component and module declarations and
   * is never instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed by FragmentC, which makes ViewWithFragmentC a child of the fragment-level component.
   * Views that are created with a fragment therefore see fragment-scoped bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets code ask for Hilt's generic ViewWithFragmentComponentBuilder and receive this
     * subcomponent's generated builder. FragmentC exposes it through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so every fragment component is a child of an activity component and
   * can resolve activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * ActivityC reaches this binding through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint. Without it, Hilt's fragment
     * manager could not obtain a builder from the host activity's component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC. Plain views are therefore attached to the activity, unlike
   * ViewWithFragmentC, which hangs under FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * ActivityC implements ViewComponentManager.ViewComponentBuilderEntryPoint, which is the
     * accessor through which this binding reaches view injection.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC. Each ViewModel component is therefore
   * built from the retained component and can use its bindings, including the SavedStateHandle
   * support installed there.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, which places ActivityC below the retained component. An
   * activity can then inject objects that survive its own recreation.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
     * and through it the activity manager obtains this builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, making ActivityRetainedC a direct child of the root. Everything from
   * this component downward can use singleton bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * SingletonC implements the wrapped ActivityRetainedComponentBuilderEntryPoint, which is how
     * the retained component manager gets this builder from the application-level graph.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ServiceC sits directly under the root with no activity in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * SingletonC exposes this binding through
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * An empty extension of Hilt's builder interface is enough. Dagger generates the
     * implementation, and the parent's builder module binds it to the Hilt type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * MainNavActivity_GeneratedInjector is the only activity injector this component implements, so
   * MainNavActivity's field injection is satisfied here. The activity also gets its default
   * ViewModel factory from DefaultViewModelFactories.ActivityEntryPoint.
   * HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint lets the ViewModel factory reach
   * activity-level objects. The two builder modules make fragments and plain views its children.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainNavActivity_GeneratedInjector,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
    // Built once per activity instance by Hilt's activity component manager, using the builder
    // obtained from ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each BindsModule listed here pairs with a KeyModule of the same name in ActivityRetainedC, and
   * both lists give the same entries in the same order. When adding or removing a ViewModel,
   * change both lists together. Four names occur in two packages: ClassificationResultVM,
   * ClassificationVM, RankingVM and SearchVM exist under book_store and under home. Those entries
   * are written fully qualified, so both versions are installed as separate modules.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule supplies the factory's own support bindings.
   */
  @Subcomponent(
      modules = {
          AudioVm_HiltModules.BindsModule.class,
          BeautyAllContentVm_HiltModules.BindsModule.class,
          BeautyContentVm_HiltModules.BindsModule.class,
          BeautyHotContentVm_HiltModules.BindsModule.class,
          BenefitVm_HiltModules.BindsModule.class,
          BookDetailVM_HiltModules.BindsModule.class,
          BookFeedVm_HiltModules.BindsModule.class,
          BookLikeVM_HiltModules.BindsModule.class,
          BookShelfVM_HiltModules.BindsModule.class,
          BookStoreVM_HiltModules.BindsModule.class,
          ChangePwdVM_HiltModules.BindsModule.class,
          ChoicenessLatestVm_HiltModules.BindsModule.class,
          ChoicenessRecommendVm_HiltModules.BindsModule.class,
          ChoicenessVm_HiltModules.BindsModule.class,
          com.syverio.book_store.classification.result.ClassificationResultVM_HiltModules.BindsModule.class,
          com.syverio.home.classification.result.ClassificationResultVM_HiltModules.BindsModule.class,
          com.syverio.book_store.classification.ClassificationVM_HiltModules.BindsModule.class,
          com.syverio.home.classification.ClassificationVM_HiltModules.BindsModule.class,
          CollectContentVm_HiltModules.BindsModule.class,
          CollectionContentVm_HiltModules.BindsModule.class,
          CommentListVm_HiltModules.BindsModule.class,
          CountVm_HiltModules.BindsModule.class,
          FavoriteBookVm_HiltModules.BindsModule.class,
          FavoriteImageVm_HiltModules.BindsModule.class,
          FavoriteV2Vm_HiltModules.BindsModule.class,
          FavoriteVideoVm_HiltModules.BindsModule.class,
          FeedbackVm_HiltModules.BindsModule.class,
          FollowVm_HiltModules.BindsModule.class,
          H5VM_HiltModules.BindsModule.class,
          HomeBookLoopVM_HiltModules.BindsModule.class,
          HomeBookPagerVM_HiltModules.BindsModule.class,
          HomeShortStoryVM_HiltModules.BindsModule.class,
          HomeSquareVM_HiltModules.BindsModule.class,
          HomeVM_HiltModules.BindsModule.class,
          HotVm_HiltModules.BindsModule.class,
          ImageFeedVm_HiltModules.BindsModule.class,
          KocAlbumVm_HiltModules.BindsModule.class,
          KocPictureContentVm_HiltModules.BindsModule.class,
          KocPostContentVm_HiltModules.BindsModule.class,
          KocProfileVm_HiltModules.BindsModule.class,
          LikedBookVm_HiltModules.BindsModule.class,
          LikedContentVm_HiltModules.BindsModule.class,
          LikedImageVm_HiltModules.BindsModule.class,
          LikedV2Vm_HiltModules.BindsModule.class,
          LikedVideoVm_HiltModules.BindsModule.class,
          LoginVM_HiltModules.BindsModule.class,
          LogoutViewModel_HiltModules.BindsModule.class,
          LongReaderVM_HiltModules.BindsModule.class,
          MainHomeGraphVM_HiltModules.BindsModule.class,
          MainVm_HiltModules.BindsModule.class,
          MineVM_HiltModules.BindsModule.class,
          NoticeVm_HiltModules.BindsModule.class,
          NovelContentVm_HiltModules.BindsModule.class,
          PictureAlbumVm_HiltModules.BindsModule.class,
          PostContentVm_HiltModules.BindsModule.class,
          PostDetailVM_HiltModules.BindsModule.class,
          PostImageVM_HiltModules.BindsModule.class,
          ProfileEditVM_HiltModules.BindsModule.class,
          ProfileFeedbackVM_HiltModules.BindsModule.class,
          ProfileSettingVM_HiltModules.BindsModule.class,
          ProfileV3Vm_HiltModules.BindsModule.class,
          RankingAllVM_HiltModules.BindsModule.class,
          RankingTagVM_HiltModules.BindsModule.class,
          com.syverio.book_store.ranking.RankingVM_HiltModules.BindsModule.class,
          com.syverio.home.ranking.RankingVM_HiltModules.BindsModule.class,
          ReadHistoryContentVm_HiltModules.BindsModule.class,
          ReadHistoryVM_HiltModules.BindsModule.class,
          ReportVM_HiltModules.BindsModule.class,
          com.syverio.book_store.search.SearchVM_HiltModules.BindsModule.class,
          com.syverio.home.search.SearchVM_HiltModules.BindsModule.class,
          ShortReaderVM_HiltModules.BindsModule.class,
          SpecialColumnDetailVM_HiltModules.BindsModule.class,
          SpecialColumnVM_HiltModules.BindsModule.class,
          SplashVM_HiltModules.BindsModule.class,
          TeenagerCloseVm_HiltModules.BindsModule.class,
          TeenagerStep1Vm_HiltModules.BindsModule.class,
          TeenagerStep2Vm_HiltModules.BindsModule.class,
          TeenagerStep3Vm_HiltModules.BindsModule.class,
          TeenagerVm_HiltModules.BindsModule.class,
          UnlistConfirmVm_HiltModules.BindsModule.class,
          UserFanContentVm_HiltModules.BindsModule.class,
          UserFollowContentVm_HiltModules.BindsModule.class,
          UserFollowVm_HiltModules.BindsModule.class,
          UserProfileVm_HiltModules.BindsModule.class,
          VerifyVM_HiltModules.BindsModule.class,
          VideoCollectionDetailVm_HiltModules.BindsModule.class,
          VideoCollectionVm_HiltModules.BindsModule.class,
          VideoDetailVm_HiltModules.BindsModule.class,
          VideoFeedVm_HiltModules.BindsModule.class,
          VideoPlayerPoolVm_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // A new instance is built for each ViewModel the factory creates. @ViewModelScoped objects are
    // therefore shared within one ViewModel but never between two.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installing ActivityCBuilderModule and ViewModelCBuilderModule makes ActivityC and ViewModelC
   * siblings under this retained component. The KeyModule list mirrors ViewModelC's BindsModule
   * list entry for entry and supplies the keys that mark which ViewModel classes Hilt constructs.
   * The lifecycle module and the SavedStateHandle module are installed here, so they are visible
   * to both children.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AudioVm_HiltModules.KeyModule.class,
          BeautyAllContentVm_HiltModules.KeyModule.class,
          BeautyContentVm_HiltModules.KeyModule.class,
          BeautyHotContentVm_HiltModules.KeyModule.class,
          BenefitVm_HiltModules.KeyModule.class,
          BookDetailVM_HiltModules.KeyModule.class,
          BookFeedVm_HiltModules.KeyModule.class,
          BookLikeVM_HiltModules.KeyModule.class,
          BookShelfVM_HiltModules.KeyModule.class,
          BookStoreVM_HiltModules.KeyModule.class,
          ChangePwdVM_HiltModules.KeyModule.class,
          ChoicenessLatestVm_HiltModules.KeyModule.class,
          ChoicenessRecommendVm_HiltModules.KeyModule.class,
          ChoicenessVm_HiltModules.KeyModule.class,
          com.syverio.book_store.classification.result.ClassificationResultVM_HiltModules.KeyModule.class,
          com.syverio.home.classification.result.ClassificationResultVM_HiltModules.KeyModule.class,
          com.syverio.book_store.classification.ClassificationVM_HiltModules.KeyModule.class,
          com.syverio.home.classification.ClassificationVM_HiltModules.KeyModule.class,
          CollectContentVm_HiltModules.KeyModule.class,
          CollectionContentVm_HiltModules.KeyModule.class,
          CommentListVm_HiltModules.KeyModule.class,
          CountVm_HiltModules.KeyModule.class,
          FavoriteBookVm_HiltModules.KeyModule.class,
          FavoriteImageVm_HiltModules.KeyModule.class,
          FavoriteV2Vm_HiltModules.KeyModule.class,
          FavoriteVideoVm_HiltModules.KeyModule.class,
          FeedbackVm_HiltModules.KeyModule.class,
          FollowVm_HiltModules.KeyModule.class,
          H5VM_HiltModules.KeyModule.class,
          HomeBookLoopVM_HiltModules.KeyModule.class,
          HomeBookPagerVM_HiltModules.KeyModule.class,
          HomeShortStoryVM_HiltModules.KeyModule.class,
          HomeSquareVM_HiltModules.KeyModule.class,
          HomeVM_HiltModules.KeyModule.class,
          HotVm_HiltModules.KeyModule.class,
          ImageFeedVm_HiltModules.KeyModule.class,
          KocAlbumVm_HiltModules.KeyModule.class,
          KocPictureContentVm_HiltModules.KeyModule.class,
          KocPostContentVm_HiltModules.KeyModule.class,
          KocProfileVm_HiltModules.KeyModule.class,
          LikedBookVm_HiltModules.KeyModule.class,
          LikedContentVm_HiltModules.KeyModule.class,
          LikedImageVm_HiltModules.KeyModule.class,
          LikedV2Vm_HiltModules.KeyModule.class,
          LikedVideoVm_HiltModules.KeyModule.class,
          LoginVM_HiltModules.KeyModule.class,
          LogoutViewModel_HiltModules.KeyModule.class,
          LongReaderVM_HiltModules.KeyModule.class,
          MainHomeGraphVM_HiltModules.KeyModule.class,
          MainVm_HiltModules.KeyModule.class,
          MineVM_HiltModules.KeyModule.class,
          NoticeVm_HiltModules.KeyModule.class,
          NovelContentVm_HiltModules.KeyModule.class,
          PictureAlbumVm_HiltModules.KeyModule.class,
          PostContentVm_HiltModules.KeyModule.class,
          PostDetailVM_HiltModules.KeyModule.class,
          PostImageVM_HiltModules.KeyModule.class,
          ProfileEditVM_HiltModules.KeyModule.class,
          ProfileFeedbackVM_HiltModules.KeyModule.class,
          ProfileSettingVM_HiltModules.KeyModule.class,
          ProfileV3Vm_HiltModules.KeyModule.class,
          RankingAllVM_HiltModules.KeyModule.class,
          RankingTagVM_HiltModules.KeyModule.class,
          com.syverio.book_store.ranking.RankingVM_HiltModules.KeyModule.class,
          com.syverio.home.ranking.RankingVM_HiltModules.KeyModule.class,
          ReadHistoryContentVm_HiltModules.KeyModule.class,
          ReadHistoryVM_HiltModules.KeyModule.class,
          ReportVM_HiltModules.KeyModule.class,
          com.syverio.book_store.search.SearchVM_HiltModules.KeyModule.class,
          com.syverio.home.search.SearchVM_HiltModules.KeyModule.class,
          ShortReaderVM_HiltModules.KeyModule.class,
          SpecialColumnDetailVM_HiltModules.KeyModule.class,
          SpecialColumnVM_HiltModules.KeyModule.class,
          SplashVM_HiltModules.KeyModule.class,
          TeenagerCloseVm_HiltModules.KeyModule.class,
          TeenagerStep1Vm_HiltModules.KeyModule.class,
          TeenagerStep2Vm_HiltModules.KeyModule.class,
          TeenagerStep3Vm_HiltModules.KeyModule.class,
          TeenagerVm_HiltModules.KeyModule.class,
          UnlistConfirmVm_HiltModules.KeyModule.class,
          UserFanContentVm_HiltModules.KeyModule.class,
          UserFollowContentVm_HiltModules.KeyModule.class,
          UserFollowVm_HiltModules.KeyModule.class,
          UserProfileVm_HiltModules.KeyModule.class,
          VerifyVM_HiltModules.KeyModule.class,
          VideoCollectionDetailVm_HiltModules.KeyModule.class,
          VideoCollectionVm_HiltModules.KeyModule.class,
          VideoDetailVm_HiltModules.KeyModule.class,
          VideoFeedVm_HiltModules.KeyModule.class,
          VideoPlayerPoolVm_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Hilt's retained component manager builds this once for an activity and keeps it across that
    // activity's configuration changes. @ActivityRetainedScoped objects live that long.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * TtsPlaybackService_GeneratedInjector is the only service injector on this component. The
   * component installs no modules, so the service's dependencies must all resolve from SingletonC
   * bindings, such as those from AppModule.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements TtsPlaybackService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * Hilt's service component manager obtains this builder from SingletonC through
     * ServiceComponentBuilderEntryPoint and builds one component per service instance.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * No generated injector interface is declared here. The component carries the fragment default
   * ViewModel factory entry point and the entry point that hands out ViewWithFragmentC builders.
   * Its only module links that view-with-fragment child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Built from ActivityC's fragment builder, so each fragment component sees the bindings of its
     * host activity.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules and declares no injector, so it adds no bindings of its own beyond those
   * inherited from ActivityC and above.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ActivityC binds this builder to ViewComponentBuilder through ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * This is the root of the graph. Its modules supply the application-wide bindings, and its two
   * builder modules attach ActivityRetainedC and ServiceC. ApplicationContextModule takes the
   * application Context as a constructor argument, so the generated builder must receive it before
   * build(). App_GeneratedInjector injects the application class. RepoModuleEntrypoint and
   * FactoryProviderEntryPoint let code outside injection pull bindings from this singleton graph,
   * and the FragmentGetContextFix entry point exposes the fragment-context setting.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          CommonDIModule.class,
          CoroutineModule.class,
          DataStoreModule.class,
          DatabaseModule.class,
          DataBaseBindModule.class,
          HiltWrapper_BookStoreAssistedFactoryProviderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ServiceModule.class,
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, RepoModuleEntrypoint,
      FactoryProviderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
