package com.garnelor.manjago;

public final class R {

    public static final class id {

        public static final int placeholderThreadBodyView = 0x7f0a0672;

        public static final int placeholderThreadLogo = 0x7f0a0673;

        public static final int placeholderThreadText1 = 0x7f0a0674;

        public static final int placeholderThreadText2 = 0x7f0a0675;

        public static final int placeholderThreadView = 0x7f0a0676;

        public static final int placeholderTitle = 0x7f0a0677;

        public static final int placeholderTopicSelection = 0x7f0a0678;

        public static final int placeholder_title = 0x7f0a0679;

        public static final int planTripControl = 0x7f0a0693;

        public static final int poolImage = 0x7f0a0694;

        public static final int preferenceCaption = 0x7f0a0698;

        public static final int preferenceItem = 0x7f0a069a;

        public static final int preferenceSection = 0x7f0a069b;

        public static final int preferenceSection_constraint_height = 0x7f0a069c;

        public static final int progressBar = 0x7f0a06a1;

        public static final int progressBar1 = 0x7f0a06a2;

        public static final int progressBarLoadBusStopMap = 0x7f0a06a3;

        public static final int progressBarLoadCardImage = 0x7f0a06a4;

        public static final int progressBarLoadingGif = 0x7f0a06a5;

        public static final int progressBarLogin = 0x7f0a06a6;

        public static final int progressDialog = 0x7f0a06a7;

        public static final int progressLlv = 0x7f0a06a8;

        public static final int publictranLayout = 0x7f0a06ae;

        public static final int purpleBar = 0x7f0a06af;

        public static final int quickReplyItems = 0x7f0a06b0;

        public static final int radioButtonArrival = 0x7f0a06b3;

        public static final int radioButtonDeparture = 0x7f0a06b4;

        public static final int reasonClose = 0x7f0a06c0;

        public static final int reasonHeaderText = 0x7f0a06c1;

        public static final int recyclerView = 0x7f0a06c5;

        public static final int recyclerViewArticlesPreference = 0x7f0a06c6;

        public static final int recyclerViewBots = 0x7f0a06c7;

        public static final int recyclerViewChannelSettings = 0x7f0a06c8;

        public static final int recyclerViewFunctionGroups = 0x7f0a06c9;

        public static final int recyclerViewItineraryDetails = 0x7f0a06ca;

        public static final int recyclerViewPlaces = 0x7f0a06cb;

        public static final int recyclerViewPreference = 0x7f0a06cc;

        public static final int recyclerViewQuickReplies = 0x7f0a06cd;

        public static final int recyclerViewRoutes = 0x7f0a06ce;

        public static final int recyclerViewTimeline = 0x7f0a06cf;

        public static final int recyclerViewTimelineChannel = 0x7f0a06d0;

        public static final int recycler_view = 0x7f0a06d2;

        public static final int recyclerview = 0x7f0a06d3;

        public static final int recyclerviewMenu = 0x7f0a06d4;

        public static final int redeemGift = 0x7f0a06d5;

        public static final int refresh = 0x7f0a06d6;

        public static final int refreshButton = 0x7f0a06d7;

        public static final int refreshHeader = 0x7f0a06d8;

        public static final int removeDestination = 0x7f0a06da;

        public static final int removeRoute = 0x7f0a06db;

        public static final int rlClose = 0x7f0a06e6;

        public static final int routeETAItem = 0x7f0a06ec;

        public static final int routeETAItem1 = 0x7f0a06ed;

        public static final int routeETAItem2 = 0x7f0a06ee;

        public static final int routeETAItem3 = 0x7f0a06ef;

        public static final int routeEtaView = 0x7f0a06f0;

        public static final int routeNumber = 0x7f0a06f1;

        public static final int routesRecyleView = 0x7f0a06f2;

        public static final int row = 0x7f0a06f3;

        public static final int rvCarouselMessages = 0x7f0a06f9;

        public static final int rvChat = 0x7f0a06fa;

        public static final int rvDirection = 0x7f0a06fb;

        public static final int rvFavourites = 0x7f0a06fc;

        public static final int rvInboxMessages = 0x7f0a06fd;

        public static final int rvLiveCards = 0x7f0a06fe;

        public static final int rvPickUpTimes = 0x7f0a06ff;

        public static final int rvQuickReply = 0x7f0a0700;

        public static final int rvRecents = 0x7f0a0701;

        public static final int rvSuperAppFunctionss = 0x7f0a0702;

        public static final int saturday = 0x7f0a0704;

        public static final int saveDestination = 0x7f0a0705;

        public static final int saveRoute = 0x7f0a0706;

        public static final int scrollView = 0x7f0a071b;

        public static final int scrollViewBusStop = 0x7f0a071c;

        public static final int search = 0x7f0a071e;

        public static final int searchView = 0x7f0a071f;

        public static final int searchfield = 0x7f0a072d;

        public static final int selectMoreDate = 0x7f0a0731;

        public static final int selectMoreTime = 0x7f0a0732;

        public static final int selectZoneCardRow = 0x7f0a0733;

        public static final int selectionIndicator = 0x7f0a0737;

        public static final int separator = 0x7f0a0739;

        public static final int seperator = 0x7f0a073a;

        public static final int serviceEtaRow = 0x7f0a073b;

        public static final int shadowOverlay = 0x7f0a073c;

        public static final int shadowView = 0x7f0a073d;

        public static final int shortcutTab = 0x7f0a0741;

        public static final int shortcutViewPager = 0x7f0a0742;

        public static final int showmoreTextView = 0x7f0a0746;

        public static final int signalAnimationViewTravelTime = 0x7f0a0747;

        public static final int signalStatic = 0x7f0a0748;

        public static final int sliding_layout = 0x7f0a074e;

        public static final int sliding_tabs = 0x7f0a074f;

        public static final int sortContainer = 0x7f0a0757;

        public static final int spaceView = 0x7f0a0759;

        public static final int spacer = 0x7f0a075d;

        public static final int spinner = 0x7f0a075f;

        public static final int spinnerPattern = 0x7f0a0760;

        public static final int spreadWordBtn = 0x7f0a0764;

        public static final int stakeConceptDesc = 0x7f0a076b;

        public static final int stakeContent1 = 0x7f0a076c;

        public static final int stakeContent2 = 0x7f0a076d;

        public static final int stakeContent3 = 0x7f0a076e;

        public static final int stakeNowBtn = 0x7f0a076f;

        public static final int stakeTipsImg = 0x7f0a0770;

        public static final int star = 0x7f0a0772;

        public static final int startPoint = 0x7f0a0775;

        public static final int stationLayout = 0x7f0a077a;

        public static final int status = 0x7f0a077b;

        public static final int statusShadow = 0x7f0a077c;

        public static final int stopHeader = 0x7f0a0783;

        public static final int stopItemView = 0x7f0a0784;

        public static final int stopLabel = 0x7f0a0785;

        public static final int stopNavigation = 0x7f0a0786;

        public static final int stopStarContainer = 0x7f0a0787;

        public static final int stopsContainer = 0x7f0a0788;

        public static final int stopsHeaderPlaceHolder = 0x7f0a0789;

        public static final int streetViewPanorama = 0x7f0a078a;

        public static final int success = 0x7f0a078f;

        public static final int successDetail = 0x7f0a0790;

        public static final int successFailureImageView = 0x7f0a0791;

        public static final int successImage = 0x7f0a0792;

        public static final int successTitle = 0x7f0a0793;

        public static final int sunday = 0x7f0a0794;

        public static final int swipeRefreshLayout = 0x7f0a0798;

        public static final int tabLayout = 0x7f0a079b;

        public static final int tabText = 0x7f0a079d;

        public static final int tab_layout = 0x7f0a079f;

        public static final int tabs = 0x7f0a07a1;

        public static final int tempatratureUnit = 0x7f0a07b3;

        public static final int temperatureTextView = 0x7f0a07b4;

        public static final int termCondition = 0x7f0a07b5;

        public static final int textEndPlace = 0x7f0a07be;

        public static final int textLabel = 0x7f0a07bf;

        public static final int textLabelRemainingStop = 0x7f0a07c0;

        public static final int textLabelStopDetail = 0x7f0a07c1;

        public static final int textLabelStreetView = 0x7f0a07c2;

        public static final int textLive = 0x7f0a07c3;

        public static final int textMessage = 0x7f0a07c4;

        public static final int textStartPlace = 0x7f0a07c8;

        public static final int textTimestamp = 0x7f0a07c9;

        public static final int textTitle = 0x7f0a07ca;

        public static final int textView = 0x7f0a07cc;

        public static final int textView01 = 0x7f0a07cd;

        public static final int textView02 = 0x7f0a07ce;

        public static final int textView24HourTime = 0x7f0a07cf;

        public static final int textView5 = 0x7f0a07d0;

        public static final int textView6 = 0x7f0a07d1;

        public static final int textView7 = 0x7f0a07d2;

        public static final int textView8 = 0x7f0a07d3;

        public static final int textView9 = 0x7f0a07d4;

        public static final int textViewActiveLines = 0x7f0a07d5;

        public static final int textViewAddCard = 0x7f0a07d6;

        public static final int textViewAddress = 0x7f0a07d7;

        public static final int textViewAlightStop = 0x7f0a07d8;

        public static final int textViewAmount = 0x7f0a07d9;

        public static final int textViewArr = 0x7f0a07da;

        public static final int textViewArrival = 0x7f0a07db;

        public static final int textViewArrivalTime = 0x7f0a07dc;

        public static final int textViewArrow = 0x7f0a07dd;

        public static final int textViewBalanceTimestamp = 0x7f0a07de;

        public static final int textViewBusETA = 0x7f0a07df;

        public static final int textViewBusInfo = 0x7f0a07e0;

        public static final int textViewBusLocation = 0x7f0a07e1;

        public static final int textViewBusStop = 0x7f0a07e2;

        public static final int textViewBusStop1 = 0x7f0a07e3;

        public static final int textViewBusStop2 = 0x7f0a07e4;

        public static final int textViewBusStopAddress = 0x7f0a07e5;

        public static final int textViewBusStopCode = 0x7f0a07e6;

        public static final int textViewBusStopName = 0x7f0a07e7;

        public static final int textViewBusStopNumber = 0x7f0a07e8;

        public static final int textViewButton = 0x7f0a07e9;

        public static final int textViewCancel = 0x7f0a07ea;

        public static final int textViewCardCredit = 0x7f0a07eb;

        public static final int textViewCardExpiry = 0x7f0a07ec;

        public static final int textViewCardID = 0x7f0a07ed;

        public static final int textViewCardID1 = 0x7f0a07ee;

        public static final int textViewCardLabel = 0x7f0a07ef;

        public static final int textViewCardNumber = 0x7f0a07f0;

        public static final int textViewCategory = 0x7f0a07f1;

        public static final int textViewCategoryDisruption = 0x7f0a07f2;

        public static final int textViewCenterLocationDescription = 0x7f0a07f3;

        public static final int textViewCity = 0x7f0a07f4;

        public static final int textViewCityNotSupported = 0x7f0a07f5;

        public static final int textViewContent = 0x7f0a07f6;

        public static final int textViewCreditBalance = 0x7f0a07f7;

        public static final int textViewCreditBalanceLabel = 0x7f0a07f8;

        public static final int textViewCurrency = 0x7f0a07f9;

        public static final int textViewDepartArrival = 0x7f0a07fa;

        public static final int textViewDepartingTime = 0x7f0a07fb;

        public static final int textViewDepartingTimeLabel = 0x7f0a07fc;

        public static final int textViewDesc = 0x7f0a07fd;

        public static final int textViewDescription = 0x7f0a07fe;

        public static final int textViewDestination = 0x7f0a07ff;

        public static final int textViewDisruptionCount = 0x7f0a0800;

        public static final int textViewDisruptionShowAll = 0x7f0a0801;

        public static final int textViewDistance = 0x7f0a0802;

        public static final int textViewDuration = 0x7f0a0803;

        public static final int textViewDurationDes = 0x7f0a0804;

        public static final int textViewETA = 0x7f0a0805;

        public static final int textViewETAUnit = 0x7f0a0806;

        public static final int textViewETD = 0x7f0a0807;

        public static final int textViewEarlier = 0x7f0a0808;

        public static final int textViewEndPoint = 0x7f0a0809;

        public static final int textViewEndPointTime = 0x7f0a080a;

        public static final int textViewEntrance = 0x7f0a080b;

        public static final int textViewErrorDescription = 0x7f0a080c;

        public static final int textViewErrorTitle = 0x7f0a080d;

        public static final int textViewEtd = 0x7f0a080e;

        public static final int textViewExit = 0x7f0a080f;

        public static final int textViewExpiryDate = 0x7f0a0810;

        public static final int textViewExpiryDateLabel = 0x7f0a0811;

        public static final int textViewExtraDescription = 0x7f0a0812;

        public static final int textViewFasterItineraryHeader = 0x7f0a0813;

        public static final int textViewFasterItineraryRoutes = 0x7f0a0814;

        public static final int textViewFeedbackPhoneNumber = 0x7f0a0815;

        public static final int textViewFindYourService = 0x7f0a0816;

        public static final int textViewForecast = 0x7f0a0817;

        public static final int textViewFrequency = 0x7f0a0818;

        public static final int textViewFrom = 0x7f0a0819;

        public static final int textViewFromDate = 0x7f0a081a;

        public static final int textViewFromLabel = 0x7f0a081b;

        public static final int textViewHeader = 0x7f0a081c;

        public static final int textViewHistoryDate = 0x7f0a081d;

        public static final int textViewHistoryDistance = 0x7f0a081e;

        public static final int textViewHistoryTime = 0x7f0a081f;

        public static final int textViewHomeWorkDescription = 0x7f0a0820;

        public static final int textViewHomeWorkName = 0x7f0a0821;

        public static final int textViewHour = 0x7f0a0822;

        public static final int textViewInstruction = 0x7f0a0823;

        public static final int textViewInviteAFriend = 0x7f0a0824;

        public static final int textViewLabel = 0x7f0a0825;

        public static final int textViewLastUpdate = 0x7f0a0826;

        public static final int textViewLater = 0x7f0a0827;

        public static final int textViewLeave = 0x7f0a0828;

        public static final int textViewLink = 0x7f0a0829;

        public static final int textViewLinkManjalinkInstructionLine = 0x7f0a082a;

        public static final int textViewLoadTransactionListMessage = 0x7f0a082b;

        public static final int textViewLocation = 0x7f0a082c;

        public static final int textViewManjaPoint1 = 0x7f0a082d;

        public static final int textViewMapCenterLocation = 0x7f0a082e;

        public static final int textViewMerchantName = 0x7f0a082f;

        public static final int textViewMessage = 0x7f0a0830;

        public static final int textViewMin = 0x7f0a0831;

        public static final int textViewMins = 0x7f0a0832;

        public static final int textViewMode = 0x7f0a0833;

        public static final int textViewMore = 0x7f0a0834;

        public static final int textViewNA = 0x7f0a0835;

        public static final int textViewName = 0x7f0a0836;

        public static final int textViewNoCards = 0x7f0a0837;

        public static final int textViewNoStatus = 0x7f0a0838;

        public static final int textViewNotSuccessDescription = 0x7f0a0839;

        public static final int textViewNotSuccessHeader = 0x7f0a083a;

        public static final int textViewNumberOfStops = 0x7f0a083b;

        public static final int textViewOk = 0x7f0a083c;

        public static final int textViewOperator = 0x7f0a083d;

        public static final int textViewOrigin = 0x7f0a083e;

        public static final int textViewPlaceAddress = 0x7f0a083f;

        public static final int textViewPlaceName = 0x7f0a0840;

        public static final int textViewPlus = 0x7f0a0841;

        public static final int textViewPrecipProbability = 0x7f0a0842;

        public static final int textViewPrice = 0x7f0a0843;

        public static final int textViewPriceDes = 0x7f0a0844;

        public static final int textViewProvider = 0x7f0a0845;

        public static final int textViewQuickReply = 0x7f0a0846;

        public static final int textViewRMAmount = 0x7f0a0847;

        public static final int textViewRegion = 0x7f0a0848;

        public static final int textViewReloadCardLabel = 0x7f0a0849;

        public static final int textViewRemainingStops = 0x7f0a084a;

        public static final int textViewRemove = 0x7f0a084b;

        public static final int textViewRoute = 0x7f0a084c;

        public static final int textViewRoute1 = 0x7f0a084d;

        public static final int textViewRouteDescription = 0x7f0a084e;

        public static final int textViewRouteDisplayName1 = 0x7f0a084f;

        public static final int textViewRouteETADescription = 0x7f0a0850;

        public static final int textViewRouteInformation = 0x7f0a0851;

        public static final int textViewSecondETA = 0x7f0a0852;

        public static final int textViewSecondETAUnit = 0x7f0a0853;

        public static final int textViewSeparator1 = 0x7f0a0854;

        public static final int textViewSeparator2 = 0x7f0a0855;

        public static final int textViewSeparator3 = 0x7f0a0856;

        public static final int textViewSeparator4 = 0x7f0a0857;

        public static final int textViewSetTo = 0x7f0a0858;

        public static final int textViewSource = 0x7f0a0859;

        public static final int textViewSpinnerItem = 0x7f0a085a;

        public static final int textViewStartDes = 0x7f0a085b;

        public static final int textViewStartEndTime = 0x7f0a085c;

        public static final int textViewStartPoint = 0x7f0a085d;

        public static final int textViewStartPointTime = 0x7f0a085e;

        public static final int textViewStopID = 0x7f0a085f;

        public static final int textViewStopLeft = 0x7f0a0860;

        public static final int textViewStopName = 0x7f0a0861;

        public static final int textViewStopsStation = 0x7f0a0862;

        public static final int textViewSubTitle = 0x7f0a0863;

        public static final int textViewSuccessDesc = 0x7f0a0864;

        public static final int textViewSupportHotline = 0x7f0a0865;

        public static final int textViewSupportHotline2 = 0x7f0a0866;

        public static final int textViewTapForMenu = 0x7f0a0867;

        public static final int textViewTapForMoreBotServices = 0x7f0a0868;

        public static final int textViewTapForService = 0x7f0a0869;

        public static final int textViewTapForSignIn = 0x7f0a086a;

        public static final int textViewTapToViewServices = 0x7f0a086b;

        public static final int textViewText = 0x7f0a086c;

        public static final int textViewTime = 0x7f0a086d;

        public static final int textViewTimeRange = 0x7f0a086e;

        public static final int textViewTimetable = 0x7f0a086f;

        public static final int textViewTitle = 0x7f0a0870;

        public static final int textViewTitleDefault = 0x7f0a0871;

        public static final int textViewTo = 0x7f0a0872;

        public static final int textViewToDate = 0x7f0a0873;

        public static final int textViewToLabel = 0x7f0a0874;

        public static final int textViewTopUpCard = 0x7f0a0875;

        public static final int textViewTopics = 0x7f0a0876;

        public static final int textViewTransactionDescription = 0x7f0a0877;

        public static final int textViewTransactionHistory = 0x7f0a0878;

        public static final int textViewTransactionType = 0x7f0a0879;

        public static final int textViewTravelDate = 0x7f0a087a;

        public static final int textViewTravelHowManyStops = 0x7f0a087b;

        public static final int textViewTravelTime = 0x7f0a087c;

        public static final int textViewType = 0x7f0a087d;

        public static final int textViewUnlink = 0x7f0a087e;

        public static final int textViewUnreadMsgSize = 0x7f0a087f;

        public static final int textViewValue = 0x7f0a0880;

        public static final int textViewVersionNo = 0x7f0a0881;

        public static final int text_drawer_version = 0x7f0a0887;

        public static final int textboxCardNumber = 0x7f0a088b;

        public static final int textboxLinkCardIC = 0x7f0a088c;

        public static final int textviewBotName = 0x7f0a0893;

        public static final int textviewDate = 0x7f0a0894;

        public static final int textviewDuration = 0x7f0a0895;

        public static final int textviewDurationLabel = 0x7f0a0896;

        public static final int textviewEndTime = 0x7f0a0897;

        public static final int textviewEndTimeLabel = 0x7f0a0898;

        public static final int textviewMessageCount = 0x7f0a0899;

        public static final int textviewNewTripFrom = 0x7f0a089a;

        public static final int textviewNewTripTo = 0x7f0a089b;

        public static final int textviewRecentPlaces = 0x7f0a089c;

        public static final int textviewReloadCardNumber1 = 0x7f0a089d;

        public static final int textviewReloadCardNumber2 = 0x7f0a089e;

        public static final int textviewReloadCardNumber3 = 0x7f0a089f;

        public static final int textviewReloadCardNumber4 = 0x7f0a08a0;

        public static final int textviewRoute = 0x7f0a08a1;

        public static final int textviewShowAll = 0x7f0a08a2;

        public static final int textviewStartTime = 0x7f0a08a3;

        public static final int textviewStartTimeLabel = 0x7f0a08a4;

        public static final int textviewStep1Label = 0x7f0a08a5;

        public static final int textviewStep1Text = 0x7f0a08a6;

        public static final int textviewStep2Label = 0x7f0a08a7;

        public static final int textviewStep2Text = 0x7f0a08a8;

        public static final int textviewStep3Label = 0x7f0a08a9;

        public static final int textviewStep3Text = 0x7f0a08aa;

        public static final int textviewUpdating = 0x7f0a08ab;

        public static final int thirtymins = 0x7f0a08ac;

        public static final int threadDivider = 0x7f0a08ad;

        public static final int threadTitle = 0x7f0a08ae;

        public static final int thumbnail1 = 0x7f0a08af;

        public static final int thumbnail2 = 0x7f0a08b0;

        public static final int thumbnail3 = 0x7f0a08b1;

        public static final int tiktokImageView = 0x7f0a08b2;

        public static final int timeLabel = 0x7f0a08b4;

        public static final int timePickerCommute = 0x7f0a08b5;

        public static final int timePlace = 0x7f0a08b6;

        public static final int timelineDetailBodyContent = 0x7f0a08b7;

        public static final int timelineDetailBtnClose = 0x7f0a08b8;

        public static final int timelineDetailHeaderSubtitle = 0x7f0a08b9;

        public static final int timelineDetailHeaderSubtitlePlaceholder = 0x7f0a08ba;

        public static final int timelineDetailHeaderTitle = 0x7f0a08bb;

        public static final int timelineDetailHeaderTitlePlaceholder = 0x7f0a08bc;

        public static final int timelineDetailImageView = 0x7f0a08bd;

        public static final int timelineDetailPlaceholder = 0x7f0a08be;

        public static final int timelineDetailTextView = 0x7f0a08bf;

        public static final int timelineDetailUserAvatar = 0x7f0a08c0;

        public static final int timelineFrameImgTemplate = 0x7f0a08c1;

        public static final int timelineFrameVideoView = 0x7f0a08c2;

        public static final int timelineImageUpperView2 = 0x7f0a08c3;

        public static final int timelineImageView1 = 0x7f0a08c4;

        public static final int timelineImageView2 = 0x7f0a08c5;

        public static final int timelineImageView3 = 0x7f0a08c6;

        public static final int timelineJourneyImageViewMap = 0x7f0a08c7;

        public static final int timelineJourneyLinearTexts = 0x7f0a08c8;

        public static final int timelineJourneyTextCaption = 0x7f0a08c9;

        public static final int timelineJourneyTextValue = 0x7f0a08ca;

        public static final int timelineLayout = 0x7f0a08cb;

        public static final int timelineLeftImgView1 = 0x7f0a08cc;

        public static final int timelineMoreImgs = 0x7f0a08cd;

        public static final int timelineMultiLink1 = 0x7f0a08ce;

        public static final int timelineMultiLink2 = 0x7f0a08cf;

        public static final int timelineMultiLink3 = 0x7f0a08d0;

        public static final int timelineMultiLinkDivider1 = 0x7f0a08d1;

        public static final int timelineMultiLinkDivider2 = 0x7f0a08d2;

        public static final int timelineMultiLinkLarge1 = 0x7f0a08d3;

        public static final int timelineMultiLinkLarge2 = 0x7f0a08d4;

        public static final int timelineMultiLinkLarge3 = 0x7f0a08d5;

        public static final int timelineMultiLinkLinear1 = 0x7f0a08d6;

        public static final int timelineMultiLinkTemplate = 0x7f0a08d7;

        public static final int timelineSingleLinkTemplate = 0x7f0a08d8;

        public static final int timelineSingleSubTitle = 0x7f0a08d9;

        public static final int timelineSingleTitle = 0x7f0a08da;

        public static final int timelineVideoPlayButton = 0x7f0a08db;

        public static final int timelineVideoSitename = 0x7f0a08dc;

        public static final int timelineVideoThumbContent = 0x7f0a08dd;

        public static final int title = 0x7f0a08df;

        public static final int title1 = 0x7f0a08e0;

        public static final int title2 = 0x7f0a08e1;

        public static final int title3 = 0x7f0a08e2;

        public static final int title4 = 0x7f0a08e3;

        public static final int title5 = 0x7f0a08e4;

        public static final int title6 = 0x7f0a08e5;

        public static final int titleContainer = 0x7f0a08e7;

        public static final int titleExperience = 0x7f0a08e9;

        public static final int titleLlv = 0x7f0a08ea;

        public static final int titleTextView = 0x7f0a08eb;

        public static final int titleToolTip = 0x7f0a08ec;

        public static final int toLabel = 0x7f0a08f3;

        public static final int today = 0x7f0a08f4;

        public static final int tokenRewardCardRow = 0x7f0a08f6;

        public static final int tokenStakeCardRow = 0x7f0a08f7;

        public static final int tomorrow = 0x7f0a08f8;

        public static final int toolbar = 0x7f0a08f9;

        public static final int toolbarContainter = 0x7f0a08fa;

        public static final int toolbarTitle = 0x7f0a08fb;

        public static final int topDivider = 0x7f0a08fd;

        public static final int topPanel = 0x7f0a0900;

        public static final int topUp = 0x7f0a0904;

        public static final int topUpBannerImageView = 0x7f0a0905;

        public static final int topUpCodeView = 0x7f0a0906;

        public static final int topicSelectionItems = 0x7f0a0909;

        public static final int totalAsterisk = 0x7f0a090c;

        public static final int totalKumIcon = 0x7f0a090d;

        public static final int totalToken = 0x7f0a090e;

        public static final int totalTokenLabel = 0x7f0a090f;

        public static final int transaction_history_filter = 0x7f0a0911;

        public static final int transportModeImageView = 0x7f0a091c;

        public static final int travelTimeBar = 0x7f0a091d;

        public static final int tripDetail = 0x7f0a091f;

        public static final int tvAction1 = 0x7f0a0920;

        public static final int tvAction2 = 0x7f0a0921;

        public static final int tvAction3 = 0x7f0a0922;

        public static final int tvAdvanceBooking = 0x7f0a0923;

        public static final int tvAreYouUserLabel = 0x7f0a0924;

        public static final int tvBotDesc = 0x7f0a0926;

        public static final int tvBotName = 0x7f0a0927;

        public static final int tvBotServicesDiscovery = 0x7f0a0928;
    }
}
