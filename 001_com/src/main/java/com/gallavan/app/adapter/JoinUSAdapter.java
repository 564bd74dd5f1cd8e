/*
 * Lists every JoinUSModel.JD constant as a row with title, responsibilities and requirements,
 * followed by one fixed footer row inflated from footer_join_us. The row count is the number of
 * constants plus one. The last position gets view type 1 for the footer, and every other position
 * maps straight to the constant at that index.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.JoinUSModel;

public class JoinUSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public JoinUSAdapter(Context context) {
    super();

    this.mContext = context;
  }

  protected Context mContext;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if(viewType == 1) {
      return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.footer_join_us, parent, false));
    } else {
      return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_join_us, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if(holder instanceof ViewHolder) {
      // Positions 0 to length-1 follow the declaration order of the constants. The footer position
      // never reaches this line because its holder is a FooterViewHolder.
      JoinUSModel.JD jd = JoinUSModel.JD.values()[position];
      ViewHolder join = (ViewHolder)holder;
      join.title.setText(jd.title);
      join.responsibilities.setText(jd.responsibilities);
      join.requirements.setText(jd.requirements);
    }
  }

  @Override
  public int getItemViewType(int position) {

    // With three constants the count is 4, so position 3 is the footer and positions 0 to 2 are
    // job rows.
    return (position == getItemCount() - 1) ? 1 : 0;
  }

  @Override
  public int getItemCount() {

    return JoinUSModel.JD.values().length + 1;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView responsibilities;
    public TextView requirements;

    public ViewHolder(View itemView) {
      super(itemView);

      title = (TextView)itemView.findViewById(R.id.title);
      responsibilities = (TextView)itemView.findViewById(R.id.responsibilities);
      requirements = (TextView)itemView.findViewById(R.id.requirements);
    }
  }

  public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {

      super(view);
    }
  }
}
