package syvofen.pla.cz.mainapp.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TreeRulesTest {

    /** 0 (level 0) with 1 (1, child 2 at level 2) and 3 (1); then 4 (0). */
    private static TreeStateManager<Long> tree() {
        TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
        TreeBuilder<Long> builder = new TreeBuilder<Long>(manager);
        int[] levels = {0, 1, 2, 1, 0};
        for (int i = 0; i < levels.length; i++) {
            builder.sequentiallyAddNextNode((long) i, levels[i]);
        }
        return manager;
    }

    @Test
    public void nodesGoUnderTheLastNodeOneLevelUp() {
        TreeStateManager<Long> manager = tree();

        assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 4L), manager.getVisibleList());
        assertEquals("1.1.1", manager.getHierarchyDescription(2L));
        assertEquals("1.2", manager.getHierarchyDescription(3L));
        assertEquals("2", manager.getHierarchyDescription(4L));
        TreeNodeInfo<Long> one = manager.getNodeInfo(1L);
        assertEquals(1, one.getLevel());
        assertTrue(one.isWithChildren() && one.isExpanded());
        assertFalse(manager.getNodeInfo(3L).isWithChildren());
    }

    @Test
    public void collapsingHidesTheSubtreeAndExpandingShowsItAgain() {
        TreeStateManager<Long> manager = tree();
        manager.collapseChildren(1L);
        manager.collapseChildren(0L);
        assertEquals(Arrays.asList(0L, 4L), manager.getVisibleList());

        manager.expandDirectChildren(0L);
        assertEquals(Arrays.asList(0L, 1L, 3L, 4L), manager.getVisibleList());
        assertFalse(manager.getNodeInfo(1L).isExpanded());
    }

    @Test(expected = TreeConfigurationException.class)
    public void aLevelTwoDeeperCannotAttach() {
        TreeBuilder<Long> builder = new TreeBuilder<Long>(new InMemoryTreeStateManager<Long>());
        builder.sequentiallyAddNextNode(0L, 0);
        builder.sequentiallyAddNextNode(1L, 2);
    }

    @Test(expected = TreeConfigurationException.class)
    public void theFirstNodeMustBeAtLevelZero() {
        new TreeBuilder<Long>(new InMemoryTreeStateManager<Long>()).sequentiallyAddNextNode(0L, 1);
    }

    @Test(expected = NodeAlreadyInTreeException.class)
    public void aDuplicateIdIsRefused() {
        new TreeBuilder<Long>(tree()).sequentiallyAddNextNode(3L, 0);
    }

    @Test(expected = NodeNotInTreeException.class)
    public void anUnknownIdIsRefused() {
        tree().getNodeInfo(99L);
    }
}
