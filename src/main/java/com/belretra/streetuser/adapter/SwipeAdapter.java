/*
 * Feeds a swipe-to-reveal list of car entries built on BaseSwipeAdapter, which asks generateView
 * for a new row and fillValues to bind it. Each row shows a cover image, name, price, registration
 * year, mileage and up to four flag badges. Its revealed delete button asks the server to drop
 * that car from either the viewing history or the saved list, chosen by isScanRecord. On a success
 * code the car is taken out of the same list the caller passed in, and the rows are rebound.
 */
package com.belretra.streetuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.vo.BaseResult;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SwipeAdapter extends BaseSwipeAdapter {
       /**
        * Held by reference, not copied, so a successful delete also shrinks the caller's list.
        */
       List<CarDetailsBean> carDetailsBeans;
       Context context;
       /**
        * True selects the viewed-record delete endpoint, false the collection one.
        */
       boolean isScanRecord;

        public SwipeAdapter(List<CarDetailsBean> carDetailsBeans,Context context,boolean isScanRecord) {
            this.carDetailsBeans = carDetailsBeans;
            this.context = context;
            this.isScanRecord = isScanRecord;
        }

        @Override
        public int getCount() {
            return carDetailsBeans.size();
        }

        @Override
        public CarDetailsBean getItem(int position) {
            return carDetailsBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it shifts once a row above is deleted.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout id; generateView looks the SwipeLayout up by
            // it.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.buy_item233, null);
            ViewHolder holder = new ViewHolder(v);
            final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
            // The holder is tagged onto the row root so fillValues can read it back.
            v.setTag(holder);
            // LayDown keeps the hidden actions underneath while the surface slides, and the right
            // drag edge means a swipe toward the left reveals them.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            //封装Data对象
            final CarDetailsBean carDetailsBean = carDetailsBeans.get(position);
            //设置图片
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            // The cover path is appended to the image base URL; a new BitmapUtils is made on each
            // bind.
            bitmapUtils.display(holder.iv_car_pic, Constants.BASE_PIC+carDetailsBean.getCover());
            //设置车型名称
            holder.tv_car_title.setText(carDetailsBean.getP_name());
            // Price carries the ten-thousand unit, the year a registration suffix, and mileage
            // below is in ten-thousand kilometres.
            holder.tv_new_price.setText(carDetailsBean.getP_price()+"万");
            holder.tv_check_date.setText(carDetailsBean.getP_year()+"年上牌");
            // Each badge shows only when its flag is exactly the string "1"; calling equals on the
            // constant keeps a null flag hidden instead of throwing.
            holder.tv_on_sale.setVisibility("1".equals(carDetailsBean.getIshurry())?View.VISIBLE:View.GONE);
            holder.tv_best_seller.setVisibility("1".equals(carDetailsBean.getIssuper())?View.VISIBLE:View.GONE);
            holder.tv_new_car.setVisibility("1".equals(carDetailsBean.getIsnew())?View.VISIBLE:View.GONE);
            holder.tv_cheap_car.setVisibility("1".equals(carDetailsBean.getIs_bill())?View.VISIBLE:View.GONE);
            holder.tv_kilo.setText(carDetailsBean.getP_kilometre()+"万公里");

            holder.mtv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String user_id = MyApplication.userLoginInfoBean.getUser_id();
                    RequestParams requestParams = new RequestParams();
                    requestParams.addQueryStringParameter("user_id",user_id);
                    // The car id goes in the list parameter, together with the logged-in user's id
                    // read from the application-wide login info.
                    requestParams.addQueryStringParameter("list",carDetailsBean.getP_id());

                    String deletePath = "";
                    if (isScanRecord){
                        deletePath = "User/del_seen";
                    }else {
                        deletePath = "User/del_collection";
                    }

                    // The anonymous HttpGet subclass is given the full URL, parameters and
                    // context; only its success callback acts on the reply.
                    new HttpGet<BaseResult>(Constants.BASE_URL+deletePath,requestParams,context){
                        @Override
                        public void onParseSuccess(BaseResult response, String result) {
                           String code = response.getCode();
                            // Any code other than "1" leaves the list as is and shows no message.
                            if ("1".equals(code)){
                                // The car itself is removed, as its position may have changed since
                                // the tap; notifyDataSetChanged rebinds the rows.
                                carDetailsBeans.remove(carDetailsBean);
                                notifyDataSetChanged();
                                ToastTool.getToast(context).showLengthShort("删除成功!");
                            }
                        }

                        @Override
                        public void onParseError(GsonObjModel<String> response, String rawJsonStr) {
                            // Parse errors get only the superclass handling.
                            super.onParseError(response, rawJsonStr);
                        }
                    };

                }
            });
        }

        //封装一个ViewHolder对象
        private static class ViewHolder {
            TextView tv_car_title, tv_new_price, tv_check_date,tv_on_sale,tv_best_seller,tv_new_car,tv_cheap_car,tv_kilo;
            ImageView iv_car_pic;
            public TextView deleteHolder;
            TextView mtv_del;

            /**
             * Looks up each child once when the row is built so binding avoids repeated searches.
             */
            ViewHolder(View view) {
                iv_car_pic = (ImageView)view.findViewById(R.id.iv_car_pic);
                tv_car_title = (TextView) view.findViewById(R.id.tv_car_title);
                tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
                tv_check_date = (TextView) view.findViewById(R.id.tv_check_date);
                tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
                iv_car_pic = (ImageView) view.findViewById(R.id.iv_car_pic);
                tv_on_sale = (TextView) view.findViewById(R.id.tv_on_sale);
                tv_best_seller = (TextView) view.findViewById(R.id.tv_best_seller);
                tv_new_car = (TextView) view.findViewById(R.id.tv_new_car);
                tv_cheap_car = (TextView) view.findViewById(R.id.tv_cheap_car);
                tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
                deleteHolder = (TextView) view.findViewById(R.id.delete);
                mtv_del = (TextView) view.findViewById(R.id.tv_del);
            }

        }

    }
