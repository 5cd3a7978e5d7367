package cn.telvobex.feparks.function.main.interaction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.binding.ServiceApplyHolderBinding;
import cn.telvobex.feparks.function.main.base.WidgetServiceApply;
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyFeatureSet;
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyParams;
import cn.telvobex.feparks.function.main.serviceapply.ServiceApplyAdapter;
import cn.telvobex.feparks.function.topicv4.repository.CountRepository;
import cn.telvobex.support.utils.DensityUtils;
import cn.telvobex.support.view.recyclerview.GridLayoutRecycleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

/**
 * Binds the service-apply widget: the title, the card's side padding, and a three-column grid of
 * features whose counts are fetched once per round.
 */
public final class ServiceApplyHolder extends BaseViewHolder<WidgetServiceApply, ServiceApplyHolderBinding> {

    public static final Creator CREATOR = new Creator();
    private Disposable subscription;
    /**
     * True while a round of count requests is outstanding, so a rebind during that round starts no
     * second round. It is cleared once every feature has answered.
     */
    private boolean featureLoaded;

    public static final class Creator{
        public final ServiceApplyHolder create(ViewGroup viewGroup){
            Intrinsics.checkParameterIsNotNull(viewGroup,"parent");
            View view= BaseViewHolder.Companion.inflate(viewGroup,R.layout.widget_serviceapply_holder_layout);
            return new ServiceApplyHolder(view);
        }

        private Creator(){}

    }

    private ServiceApplyHolder(View view) {
        super(view);

    }

    /**
     * The title becomes null when the widget or its params are missing. A null or empty
     * cardPadding leaves the card's padding as it was.
     */
    private final void bindTitleAndPadding(WidgetServiceApply widgetServiceApply){
        ServiceApplyHolderBinding binding=getBinding();
        if (binding!=null) {
            TextView textView=binding.titleView;
            if (textView!=null) {
                textView.setText(widgetServiceApply!=null?widgetServiceApply.getParams()!=null?((WidgetServiceApplyParams) widgetServiceApply.getParams()).getTitle():null:null);
            }
        }

        if (widgetServiceApply!=null) {
            if (widgetServiceApply.getParams()!=null) {
                String cardPadding = widgetServiceApply.getParams().getCardPadding();
                if (cardPadding!=null&&cardPadding.length()>0==true) {
                    try{
                        if (widgetServiceApply.getParams()==null){
                            Intrinsics.throwNpe();
                        }
                        if (widgetServiceApply.getParams().getCardPadding()==null){
                            Intrinsics.throwNpe();
                        }

                        // The padding is read as whole dp, for example "8" gives dp2px(8) on the
                        // left and right, with top and bottom set to 0. Text such as "8dp" falls
                        // through to the 12dp default below.
                        int cardPaddingDimen=DensityUtils.dp2px(Integer.parseInt(widgetServiceApply.getParams().getCardPadding()));
                        ServiceApplyHolderBinding binding2=getBinding();
                        if (binding2!=null) {
                            RelativeLayout relativeLayout = binding2.cardLayout;
                            if (relativeLayout != null) {
                                relativeLayout.setPadding(cardPaddingDimen, 0, cardPaddingDimen, 0);
                            }
                        }
                    }catch (NumberFormatException e){

                        // fall back to the default padding when the value is not a number
                        int cardPaddingDimen=DensityUtils.dp2px(12);

                         ServiceApplyHolderBinding binding2 = getBinding();
                        if (binding2!=null) {
                            RelativeLayout relativeLayout = binding2.cardLayout;
                            if (relativeLayout != null) {
                                relativeLayout.setPadding(cardPaddingDimen, 0, cardPaddingDimen, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early only when the feature set is present and empty. A null feature set still shows
     * and configures the grid.
     */
    private final void bindCells(WidgetServiceApply widgetServiceApply){

        if (widgetServiceApply!=null&&widgetServiceApply.getFeatureSet()!=null&&((Collection<WidgetServiceApplyFeatureSet>)widgetServiceApply.getFeatureSet()).isEmpty()==true){
            return;
        }

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        GridLayoutRecycleView gridLayoutRecycleView=((ServiceApplyHolderBinding)getBinding()).cellView;
        Intrinsics.checkExpressionValueIsNotNull(gridLayoutRecycleView,"binding!!.cellView");
        gridLayoutRecycleView.setVisibility(View.VISIBLE);

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        RecyclerView cellView=((ServiceApplyHolderBinding)getBinding()).cellView;
        Intrinsics.checkExpressionValueIsNotNull(cellView,"binding!!.cellView");
        // The span count of 3 must match the first argument given to ServiceApplyAdapter below.
        cellView.setLayoutManager(new GridLayoutManager(getContext(),3));

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        GridLayoutRecycleView gridLayoutRecycleView2=((ServiceApplyHolderBinding)getBinding()).cellView;
        Intrinsics.checkExpressionValueIsNotNull(gridLayoutRecycleView2,"binding!!.cellView");

        Integer num;
        if (widgetServiceApply==null||widgetServiceApply.getParams()==null||widgetServiceApply.getParams().getItemHeight()==null){
            num=0;
        }else {
            // The item height is read as an integer string such as "80". Text that is not one,
            // "80dp" for example, gives 0, as a missing height does.
            try{
                num=Integer.valueOf(Integer.parseInt(widgetServiceApply.getParams().getItemHeight()));
            }catch (NumberFormatException e){
                num=0;
            }
        }

        if (num==null){
            Intrinsics.throwNpe();
        }

        gridLayoutRecycleView2.setAdapter(new ServiceApplyAdapter(3,num.intValue(),widgetServiceApply!=null?widgetServiceApply.getParams():null,widgetServiceApply!=null?widgetServiceApply.getFeatureSet():null,getListener()));


        // A new round of count requests starts only when none is in progress.
        if (widgetServiceApply.getFeatureSet()!=null&&!featureLoaded){
            featureLoaded=true;
            // The answer tally is shared by every callback in this round. Results are observed on
            // the main thread, so the increments run one after another.
            final kotlin.jvm.internal.Ref.IntRef count = new kotlin.jvm.internal.Ref.IntRef();
            count.element=0;

            int firstIndex=0;
            List<WidgetServiceApplyFeatureSet> featureSet=widgetServiceApply.getFeatureSet();
            kotlin.ranges.IntRange range=featureSet!=null?kotlin.collections.CollectionsKt.getIndices((Collection) featureSet):null;

            if (range==null){
                Intrinsics.throwNpe();
            }


            // The range covers indices 0 to size-1, and one request is made per feature. The key
            // sent is index+1, so three features request "1", "2" and "3".
            int i = range.getFirst();
            int j = range.getLast();
            if(i<=j) {
                while (true){
                    firstIndex=i;

                    // These finals fix the widget and the index for each callback, so each answer
                    // is written to its own feature.
                    final WidgetServiceApply widgetServiceApply2 =widgetServiceApply;
                    final int index=i;
                    final kotlin.jvm.internal.Ref.IntRef c=count;

                    // request the count of each feature; refresh the grid once all have answered
                    loadCount(String.valueOf(i+1),new Function1 (){
                        @Override
                        public Object invoke(Object value){
                            this.handleCount((String)value);
                            return Unit.INSTANCE;
                        }

                        public final void handleCount(String it){
                            if (widgetServiceApply2.getFeatureSet()==null){
                                Intrinsics.throwNpe();
                            }
                            WidgetServiceApplyFeatureSet itFeatureSet=widgetServiceApply2.getFeatureSet().get(index);
                            itFeatureSet.setCount(it);
                            c.element++;

                            int size;

                            Collection<WidgetServiceApplyFeatureSet> collection=(Collection<WidgetServiceApplyFeatureSet>)widgetServiceApply2.getFeatureSet();
                            if (collection==null){
                                Intrinsics.throwNpe();
                            }
                            size=collection.size();
                            // The grid is refreshed once, after the last answer. Failed requests
                            // count too, because they answer "0".
                            if (c.element>=size){
                                ServiceApplyHolderBinding serviceApplyHolderBinding=(ServiceApplyHolderBinding)getBinding();
                                if (serviceApplyHolderBinding==null){
                                    Intrinsics.throwNpe();
                                }
                                GridLayoutRecycleView gridLayoutRecycleView=serviceApplyHolderBinding.cellView;
                                Intrinsics.checkExpressionValueIsNotNull(gridLayoutRecycleView,"binding!!.cellView");
                                gridLayoutRecycleView.getAdapter().notifyDataSetChanged();

                                // Resetting the flag lets a later bind fetch the counts again.
                                featureLoaded=false;
                                disposeSubscription();
                            }
                        }

                    });

                    if (!(firstIndex<j)) break;
                    i++;
                }


            }

        }


    }


    /**
     * Each call replaces the stored Disposable, so only the most recent request's subscription is
     * kept and later disposed. Both outcomes reach the callback on the main thread.
     */
    private final void loadCount(String url, Function1 block){
        CountRepository countRepository=new CountRepository(); //数据源
        subscription= countRepository.getCount(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new SuccessConsumer(url,block)),(Consumer)(new ErrorConsumer(url,block)));

    }

    @Override
    public void bind(WidgetServiceApply widgetServiceApply,int index){
        // The title and padding are set before the grid is bound.
        bindTitleAndPadding(widgetServiceApply);
        bindCells(widgetServiceApply);
    }

    private final void disposeSubscription(){
       if (subscription!=null){
           subscription.dispose();
       }
        // The field is cleared so that a repeated call has nothing left to dispose.
        subscription=(Disposable)null;
    }

}
