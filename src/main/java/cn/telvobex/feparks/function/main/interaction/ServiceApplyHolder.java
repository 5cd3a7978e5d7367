/*
 * Shows a card with a title and a three-column grid of feature cells, and fills in a count for
 * each cell in the background. bind sets the title and the side padding, then builds the grid
 * adapter. On the first bind with features, it starts one count request per feature through
 * loadCount. Each request reports back, on the main thread, through SuccessConsumer or
 * ErrorConsumer. Once every feature has a count, the grid is refreshed, featureLoaded is cleared
 * and the subscription is disposed. featureLoaded and subscription are the state these steps share
 * across calls.
 */
package cn.telvobex.feparks.function.main.interaction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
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
import cn.telvobex.feparks.function.main.serviceapply.ServiceApplyAdapter;
import cn.telvobex.feparks.function.topicv4.repository.CountRepository;
import cn.telvobex.support.utils.DensityUtils;
import cn.telvobex.support.view.recyclerview.GridLayoutRecycleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class ServiceApplyHolder extends BaseViewHolder<WidgetServiceApply, ServiceApplyHolderBinding> {

    /**
     * The constructor is private, so holders are built only through this factory.
     */
    public static final Creator CREATOR = new Creator();
    /**
     * Each loadCount call overwrites this field, so it holds the Disposable of the most recently
     * started request.
     */
    private Disposable subscription;
    /**
     * Set while a batch of count requests is running, so a rebind during that time starts no
     * second batch. It is cleared once all requests of the batch have answered, so the next bind
     * loads the counts again.
     */
    private boolean featureLoaded;

    public static final class Creator{
        /**
         * Inflates the holder layout against the parent and wraps the resulting view in a new
         * holder.
         */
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
     * The title is set to the params title, or to null when the widget or its params are missing.
     * The card padding is changed only when the padding string is non-empty; otherwise the layout
     * keeps whatever padding it already has.
     */
    private final void bindTitleAndPadding(WidgetServiceApply widgetServiceApply){
        ServiceApplyHolderBinding binding=getBinding();
        if (binding!=null) {
            TextView textView=binding.titleView;
            if (textView!=null) {
                textView.setText(widgetServiceApply!=null?widgetServiceApply.getParams()!=null?widgetServiceApply.getParams().getTitle():null:null);
            }
        }

        if (widgetServiceApply!=null) {
            if (widgetServiceApply.getParams()!=null) {
                String cardPadding = widgetServiceApply.getParams().getCardPadding();
                // A null or empty padding string skips the block entirely, so no fallback padding
                // is applied either.
                if (cardPadding!=null&&cardPadding.length()>0==true) {
                    try{
                        if (widgetServiceApply.getParams()==null){
                            Intrinsics.throwNpe();
                        }
                        if (widgetServiceApply.getParams().getCardPadding()==null){
                            Intrinsics.throwNpe();
                        }

                        // The value is read as a dp count and applied to left and right only, with
                        // top and bottom set to 0. For example, "8" gives dp2px(8) on both sides.
                        int cardPaddingDimen=DensityUtils.dp2px(Integer.parseInt(widgetServiceApply.getParams().getCardPadding()));
                        ServiceApplyHolderBinding cardBinding=getBinding();
                        if (cardBinding!=null) {
                            RelativeLayout relativeLayout = cardBinding.cardLayout;
                            if (relativeLayout != null) {
                                relativeLayout.setPadding(cardPaddingDimen, 0, cardPaddingDimen, 0);
                            }
                        }
                    }catch (NumberFormatException e){

                        // fall back to the default padding when the value is not a number
                        int cardPaddingDimen=DensityUtils.dp2px(12);

                         ServiceApplyHolderBinding cardBinding = getBinding();
                        if (cardBinding!=null) {
                            RelativeLayout relativeLayout = cardBinding.cardLayout;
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
     * Prepares the grid and its adapter on every bind. It starts count requests only when features
     * exist and no batch is already running.
     */
    private final void bindCells(WidgetServiceApply widgetServiceApply){

        // Only a feature set that is present but empty returns early. A null feature set still
        // goes on to show the grid.
        if (widgetServiceApply!=null&&widgetServiceApply.getFeatureSet()!=null&&widgetServiceApply.getFeatureSet().isEmpty()==true){
            return;
        }

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        GridLayoutRecycleView gridLayoutRecycleView=getBinding().cellView;
        Intrinsics.checkExpressionValueIsNotNull(gridLayoutRecycleView,"binding!!.cellView");
        gridLayoutRecycleView.setVisibility(View.VISIBLE);

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        RecyclerView cellView=getBinding().cellView;
        Intrinsics.checkExpressionValueIsNotNull(cellView,"binding!!.cellView");
        // A fixed span of 3 matches the first argument given to ServiceApplyAdapter below.
        cellView.setLayoutManager(new GridLayoutManager(getContext(),3));

        if (getBinding()==null){
            Intrinsics.throwNpe();
        }

        GridLayoutRecycleView cellGrid=getBinding().cellView;
        Intrinsics.checkExpressionValueIsNotNull(cellGrid,"binding!!.cellView");

        Integer itemHeight;
        if (widgetServiceApply==null||widgetServiceApply.getParams()==null||widgetServiceApply.getParams().getItemHeight()==null){
            itemHeight=0;
        }else {
            // The item height is read as an integer string such as "80". Text that is not one,
            // "80dp" for example, gives 0, as a missing height does.
            try{
                itemHeight=Integer.valueOf(Integer.parseInt(widgetServiceApply.getParams().getItemHeight()));
            }catch (NumberFormatException e){
                itemHeight=0;
            }
        }

        if (itemHeight==null){
            Intrinsics.throwNpe();
        }

        // The adapter gets the same feature list whose entries the count callbacks later update in
        // place. The grid therefore only needs notifyDataSetChanged, not a new adapter.
        cellGrid.setAdapter(new ServiceApplyAdapter(3,itemHeight.intValue(),widgetServiceApply!=null?widgetServiceApply.getParams():null,widgetServiceApply!=null?widgetServiceApply.getFeatureSet():null,getListener()));


        // Claims the batch before any request is sent, so a bind that comes before the last answer
        // is skipped.
        if (widgetServiceApply.getFeatureSet()!=null&&!featureLoaded){
            featureLoaded=true;
            final Ref.IntRef count = new Ref.IntRef();
            count.element=0;

            int currentIndex=0;
            List<WidgetServiceApplyFeatureSet> featureSet=widgetServiceApply.getFeatureSet();
            IntRange range=featureSet!=null?CollectionsKt.getIndices(featureSet):null;

            if (range==null){
                Intrinsics.throwNpe();
            }


            // Walks every index of the feature list, first through last inclusive. Each request
            // key is the index plus one, so three features send the keys "1", "2" and "3".
            int i = range.getFirst();
            int j = range.getLast();
            if(i<=j) {
                while (true){
                    currentIndex=i;

                    // This final fixes the index for each callback, so each answer is written to
                    // its own feature.
                    final int index=i;

                    // request the count of each feature; refresh the grid once all have answered
                    loadCount(String.valueOf(i+1),new Function1 (){
                        @Override
                        public Object invoke(Object value){
                            this.handleCount((String)value);
                            return Unit.INSTANCE;
                        }

                        // Stores the answer on the feature at the captured index and counts it.
                        // Success and failure both arrive here, with failure as "0", so the
                        // counter reaches the list size even when some requests fail.
                        public final void handleCount(String featureCount){
                            if (widgetServiceApply.getFeatureSet()==null){
                                Intrinsics.throwNpe();
                            }
                            WidgetServiceApplyFeatureSet feature=widgetServiceApply.getFeatureSet().get(index);
                            feature.setCount(featureCount);
                            count.element++;

                            int size;

                            Collection<WidgetServiceApplyFeatureSet> collection=widgetServiceApply.getFeatureSet();
                            if (collection==null){
                                Intrinsics.throwNpe();
                            }
                            size=collection.size();
                            // With three features, the third answer makes the counter 3. That
                            // equals the size, so the grid redraws once for the whole batch rather
                            // than once per answer.
                            if (count.element>=size){
                                ServiceApplyHolderBinding serviceApplyHolderBinding=getBinding();
                                if (serviceApplyHolderBinding==null){
                                    Intrinsics.throwNpe();
                                }
                                GridLayoutRecycleView gridLayoutRecycleView=serviceApplyHolderBinding.cellView;
                                Intrinsics.checkExpressionValueIsNotNull(gridLayoutRecycleView,"binding!!.cellView");
                                gridLayoutRecycleView.getAdapter().notifyDataSetChanged();

                                // Clearing the flag lets a later bind fetch fresh counts.
                                featureLoaded=false;
                                disposeSubscription();
                            }
                        }

                    });

                    if (!(currentIndex<j)) break;
                    i++;
                }


            }

        }


    }


    /**
     * Uses a new CountRepository for each key. The request runs on the IO scheduler and delivers
     * on the main thread, so the callback can touch views and the shared counter without locking.
     * Both consumers call the same block.
     */
    private final void loadCount(String key, Function1 block){
        CountRepository countRepository=new CountRepository(); //数据源
        subscription= countRepository.getCount(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer(key,block),new ErrorConsumer(key,block));

    }

    /**
     * Title and padding come first; the cell grid and its count requests follow.
     */
    @Override
    public void bind(WidgetServiceApply widgetServiceApply,int index){
        bindTitleAndPadding(widgetServiceApply);
        bindCells(widgetServiceApply);
    }

    /**
     * Disposes the stored request, if any, and clears the field so a second call does nothing.
     */
    private final void disposeSubscription(){
       if (subscription!=null){
           subscription.dispose();
       }
        subscription=null;
    }

}
