/*
 * Tree list adapter over Long node ids that looks up organisation units in the registry's tree and
 * fills each row with the unit's name and level. Level 0 always maps to the root unit. Any other
 * id is read as a depth-first sequence number, and the iter counter numbers the nodes during the
 * search. The image button in each row holds the unit's org id as its tag. Clicking it reloads the
 * fragment's list for that unit and shows pager page 0.
 */
package syvofen.pla.cz.mainapp.treeview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.pla.syvofen.R;

import java.util.ArrayList;
import java.util.Set;

import syvofen.pla.cz.mainapp.MainActivity;
import syvofen.pla.cz.mainapp.organizace.OrgJednotka;
import syvofen.pla.cz.mainapp.utils.AppRegistry;

public class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

	/**
	 * Set supplied by the caller and changed in place, so the caller sees each selection change;
	 * adding an id twice has no effect.
	 */
	private final Set<Long> selected;
	/**
	 * Position counter shared by the recursive calls of getItemR; getOrgJednotka resets it before
	 * each search.
	 */
	private long iter = 0;

	public SimpleStandardAdapter(MainActivity mainActivity, Set<Long> selected,
                                 TreeStateManager<Long> treeStateManager, int numberOfLevels) {
		super(mainActivity, treeStateManager, numberOfLevels);
		this.selected = selected;
	}

	private void changeSelected(boolean isChecked, Long id) {
		if (isChecked) {
			selected.add(id);
		} else {
			selected.remove(id);
		}
	}

	private final OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Long id = (Long) buttonView.getTag();
			changeSelected(isChecked, id);
		}

	};

	/**
	 * Returns -99 when no unit matches the id and level.
	 */
	private int getOrgId(long id, long level){
		OrgJednotka t = this.getOrgJednotka(id, level);
		if (t != null) {
			return t.getOrgId();
		}
		else
			return -99;
	}

	/**
	 * Returns the literal text "null" when no unit matches, so the row still shows some text.
	 */
	private String getDescription(long id, long level) {
		OrgJednotka t = this.getOrgJednotka(id, level);
		if (t != null) {
			return t.getStreNazev();
		}
		else {
			return "null";
        }
	}

	/**
	 * Example: the root's children are A, whose child is A1, and B. For id 3, A counts 1, A1
	 * counts 2 and B counts 3, so B is returned.
	 */
	private OrgJednotka getOrgJednotka(long id, long level){
		iter = 0;
		if (level == 0){
			return AppRegistry.getMain().getTree().getRoot();
		}
		else {
			return getItemR(AppRegistry.getMain().getTree().getRoot().children, id);
		}
	}

	// Depth-first walk that returns the node with the given sequence number.
	private OrgJednotka getItemR(ArrayList<OrgJednotka> children, long searchedSeqNumber){
		// Returns null when the id is greater than the number of nodes below the root; the
		// recursion goes as deep as the tree.
		int noOfChildren = children.size();		
		for (int i = 0; i < noOfChildren; ++i){
			iter++;
			if (searchedSeqNumber == iter) {
				iter = 0;
				return children.get(i);
			}

			// Searches the child's subtree before its next sibling, so ids follow depth-first
			// pre-order.
			OrgJednotka iterJ = getItemR(children.get(i).children,searchedSeqNumber);
			if (iterJ != null){
				return iterJ;
			}
		}
		return null;
	}

	@Override
	public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
		LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.demo_list_item, null);
		return updateView(viewLayout, treeNodeInfo);
	}

	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
		// update the itemView to reflect the new setting of the node.

		if ((AppRegistry.getMain().isInit()) && (AppRegistry.getMain().mViewPager.getCurrentItem()!=1)) {
			// on first display flip the pager to the second page and back
			AppRegistry.getMain().mViewPager.setCurrentItem(1);
			AppRegistry.getMain().mViewPager.setCurrentItem(0);
			// Clearing the flag makes the page flip run only on the first row update after init is
			// set.
			AppRegistry.getMain().setInit(false);
		}

		LinearLayout viewLayout = (LinearLayout) view;

		TextView description = (TextView) viewLayout.findViewById(R.id.demo_list_item_description);
		TextView levelView = (TextView) viewLayout.findViewById(R.id.demo_list_item_level);

		description.setText(this.getDescription(treeNodeInfo.getId(),treeNodeInfo.getLevel()));
		levelView.setText(Integer.toString(treeNodeInfo.getLevel()));

		ImageButton imgBut = (ImageButton) viewLayout.findViewById(R.id.demo_list_imagebutton);
		// The int org id is boxed as an Integer tag and read back in onClick through toString and
		// parseInt.
		imgBut.setTag(this.getOrgId(treeNodeInfo.getId(),treeNodeInfo.getLevel()));
		imgBut.setOnClickListener(onImageButtonClick);
		return viewLayout;
	}

	private final OnClickListener onImageButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int iOrgId=0;
			try {
				// If the tag is missing or not numeric, the exception is caught and iOrgId stays
				// 0.
				iOrgId = Integer.parseInt(v.getTag().toString());
			}
			catch (Exception e){
			}

			AppRegistry.getMain().getFragment().fillExpandableListView(0,false,null, iOrgId);

			AppRegistry.getMain().mViewPager.setCurrentItem(0);
		}
	};

	@Override
	public void handleItemClick(View view, Object id) {
		Long longId = (Long) id;
		TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
		// Clicks on nodes without children are ignored; only nodes with children go to the base
		// handler.
		if (info.isWithChildren()) {
			super.handleItemClick(view, id);
		}
	}

	@Override
	public long getItemId(int position) {
		// The list item id is the tree node id at that position, not the position itself.
		return getTreeId(position);
	}

}
