/*
 * Renders a list of ChargeItem purchase options as grid cells, reusing recycled cell views through
 * a ViewHolder stored in each view's tag. For each position getView picks a selected or unselected
 * look from the item's checked flag, builds the main label from either a fixed resource string or
 * count plus unit, shows price with its unit text, and optionally shows a discount badge and a
 * struck-through second price. The item list and context are held for the adapter's lifetime and
 * read on every call.
 */
package cn.velvinor.bookdownload.bookpayer;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belderix.bookpayer.R;
import com.belderix.iydtools.utils.IydLog;

import java.util.List;

public class OrderGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView index it directly, so any change to the
     * list must be followed by the usual BaseAdapter refresh to keep positions in range.
     */
    private List<ChargeItem> items;
    private Context context;
    private LayoutInflater inflater;

    public OrderGridAdapter(List<ChargeItem> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed and cannot
        // identify an item across changes.
        return position;
    }

    /**
     * Caches the six child views of one cell so findViewById runs only once per inflated view; it
     * is attached to the view with setTag and read back on reuse.
     */
    class ViewHolder {
        FrameLayout checkLayout;
        TextView messageView;
        TextView expenseView;
        TextView originalPriceView;

        FrameLayout discountLayout;
        TextView discountView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the cell root's own layout_ attributes from XML are
            // not applied against the grid, and the view is not attached here; the grid attaches
            // the returned view itself.
            convertView = inflater.inflate(
                    R.layout.layout_order_grid_item_transparent, null);
            holder.checkLayout = (FrameLayout) convertView
                    .findViewById(R.id.iv_order_check);
            holder.messageView = (TextView) convertView
                    .findViewById(R.id.tv_order_msg);
            holder.expenseView = (TextView) convertView
                    .findViewById(R.id.tv_order_expense);
            holder.originalPriceView = (TextView) convertView
                    .findViewById(R.id.tv_order_yuanjia);

            holder.discountLayout = (FrameLayout) convertView.findViewById(R.id.discount_layout);
            holder.discountView = (TextView) convertView.findViewById(R.id.discount_text_view);
            convertView.setTag(holder);
        } else {
            // A recycled view still carries the previous item's text, visibility and paint flags,
            // so every branch below must set each field again for the new position.
            holder = (ViewHolder) convertView.getTag();
        }
        IydLog.e("levelContent=" + holder.messageView);

        IydLog.d("===========ordergrid==================");

        ChargeItem chargeItem = items.get(position);
        IydLog.d("lf00111 Subchapter", chargeItem.getUnit());

        String range = chargeItem.getRange();
        int unitStyle = 0;
        int countStyle = 0;
        int colorId = 0;
        // The checked flag drives three things at once: the cell background here, the two text
        // styles used in the label spans, and the price colour applied later to expenseView.
        if (chargeItem.isChecked()) {
            holder.checkLayout
                    .setBackgroundResource(R.drawable.warm_recharge_item_down_transparent);
            unitStyle = R.style.pay_chapter_unit_sel_style;
            countStyle = R.style.pay_chapter_count_sel_style;
            colorId = R.color.color_ff7200;
        } else {
            holder.checkLayout
                    .setBackgroundResource(R.drawable.warm_recharge_item_up_transparent);
            unitStyle = R.style.pay_chapter_unit_style;
            countStyle = R.style.pay_chapter_count_style;
            colorId = R.color.color_444444;
        }

        // The two fixed range values replace the count-and-unit label with a whole string
        // resource, styled entirely with the unit style.
        if ("剩余全部".equals(range)) {
            String resetallStr = context
                    .getString(R.string.str_recharge_buy_rest);
            SpannableString resetallBuy = new SpannableString(resetallStr);
            resetallBuy.setSpan(
                    new TextAppearanceSpan(context, unitStyle), 0,
                    resetallBuy.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.messageView.setText(resetallBuy);
        } else if ("全本".equals(range)) {
            String allStr = context
                    .getString(R.string.str_recharge_buy_all);
            SpannableString allBuy = new SpannableString(allStr);
            allBuy.setSpan(
                    new TextAppearanceSpan(context, unitStyle), 0,
                    allBuy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.messageView.setText(allBuy);
        } else {
            // Cleared first because the label is then built with append; without this a recycled
            // cell would keep the previous item's text in front. Example: count 20 and unit "X"
            // give "20" in the count style followed by "X" in the unit style.
            holder.messageView.setText("");
            SpannableString countSub = new SpannableString(
                    chargeItem.getCount() + "");
            countSub.setSpan(
                    new TextAppearanceSpan(context, countStyle), 0,
                    countSub.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.messageView.append(countSub);
            SpannableString unitSub = new SpannableString(chargeItem.getUnit());
            unitSub.setSpan(
                    new TextAppearanceSpan(context, unitStyle), 0, unitSub
                            .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.messageView.append(unitSub);
        }

        holder.expenseView.setText(chargeItem.getPrice() + chargeItem.getUnitText());
        // colorId was chosen by the checked branch above; the resource id is resolved to a colour
        // value here.
        holder.expenseView.setTextColor(context.getResources().getColor(colorId));

        // Null, empty and "0" all hide the discount. Example: discount "8" shows "8" in the
        // discount style followed by a suffix character in a separate style, and reveals
        // discountPrice with unitText beside the price.
        if (!"0".equals(chargeItem.getDiscount()) && !TextUtils.isEmpty(chargeItem.getDiscount())) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            // Reset before appending, for the same recycling reason as the label above.
            holder.discountView.setText("");
            SpannableString discount = new SpannableString(chargeItem
                    .getDiscount());
            discount.setSpan(
                    new TextAppearanceSpan(
                            context,
                            R.style.pay_discount_style), 0,
                    discount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.discountView.append(discount);
            SpannableString zhe = new SpannableString("折");
            zhe.setSpan(new TextAppearanceSpan(
                    context, R.style.pay_discount_unit_style), 0,
                    zhe.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.discountView.append(zhe);

            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText(chargeItem.getDiscountPrice()
                    + chargeItem.getUnitText());
            // Strike-through is added to the paint's existing flags. The flag is
            // not reset in the else branch, where the view is hidden instead.
            holder.originalPriceView.getPaint().setFlags(
                    holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Both discount views are hidden so a recycled cell that previously showed a discount
            // does not keep showing it.
            holder.discountLayout.setVisibility(View.GONE);
            holder.originalPriceView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
