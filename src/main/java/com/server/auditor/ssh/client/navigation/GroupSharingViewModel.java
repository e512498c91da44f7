/*
 * Drives a screen that either shares a group or moves hosts into it, optionally sharing them along
 * the way. Each of the three create methods must run first: it sets the view and loads the group,
 * then either starts a SharingHelper or stages a continuation and shows a dialog. The pending
 * action waits in continuationCallback until the user confirms through onShareClick or
 * onMoveAndShareClick. The host lists staged here are read back by the updateFragmentView
 * overloads, and the continuation classes read mainView and sharingGroup directly at the moment
 * they run.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppComponents;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GroupSharingViewModel extends ViewModel {
    /**
     * Read by HostSharingContinuation to get the group's sharing mode before it rewrites a moved
     * host's SSH settings.
     */
    final wj.SharingModeInfo sharingModeInfo;
    /**
     * Package-visible, like sharingGroup, so the continuation classes can report back to the
     * screen; every create method sets it, and dialogs and results need it.
     */
    SharingView mainView;
    GroupDBModel sharingGroup;
    private cf.SharingHelper sharingHelper;
    /**
     * Hosts for the chain-sharing views; only the move-chain path sets it, so null means that path
     * was not taken.
     */
    private List<? extends Host> hostsWithChains;
    /**
     * Hosts resolved from ids for the move dialogs; ids with no matching host are dropped, so this
     * list can be shorter than the id list passed in.
     */
    private List<? extends Host> hostsToMove;
    /**
     * The action the next share or move click will run; each newly staged dialog replaces it, so
     * only the latest one is pending.
     */
    private Function0<Unit> continuationCallback;
    public static final int $stable = 8;

    public GroupSharingViewModel() {
        super();
        sharingModeInfo = new wj.SharingModeInfo();
    }

    // Counts the hosts of the group together with the hosts of all its nested groups.
    private int calculateNestedHosts(long groupId) {
        // Counts the non-deleted hosts directly in this group, and each child group then adds its
        // own subtree. For example, 3 hosts here plus a child with 2 that has a grandchild with 1
        // gives 3 + (2 + 1) = 6.
        int count = AppComponents.getInstance().getHostDbRepository()
                .getItemsCountWhichNotDeleted(groupId);
        Iterable childGroups = AppComponents.getInstance().getGroupRepository().getItemsListByGroupId(groupId);
        Intrinsics.checkNotNull(childGroups);
        Iterator iterator = childGroups.iterator();

        while (iterator.hasNext()) {
            GroupDBModel childGroup = (GroupDBModel) iterator.next();
            count += calculateNestedHosts(childGroup.getIdInDatabase());
        }

        return count;
    }

    private void prepareMoveChainHostsAndUpdateSharedFromGroup(List<Long> hostsWithChainIdList,
            List<Long> hostsToMoveIdList, Host hostsWithChain) {
        // Ids are resolved through the connection repository, and ids it cannot find are skipped
        // rather than failing.
        Collection foundChainHosts = new ArrayList();
        ci.HostLookup hostLookup = AppComponents.getInstance().getHostConnectionRepository();
        Iterator iterator = hostsWithChainIdList.iterator();

        while (iterator.hasNext()) {
            Host host = hostLookup.getHostByLocalId(((Number) iterator.next()).longValue());
            if (host != null) {
                foundChainHosts.add(host);
            }
        }

        List chainHosts = CollectionsKt.toMutableList(foundChainHosts);
        // The extra host is appended after the looked-up chain hosts, so it comes last in the
        // chain list.
        if (hostsWithChain != null) {
            chainHosts.add(hostsWithChain);
        }
        hostsWithChains = chainHosts;

        ArrayList hostsToMoveList = new ArrayList();
        Iterator moveIterator = hostsToMoveIdList.iterator();

        while (moveIterator.hasNext()) {
            Host host = hostLookup.getHostByLocalId(((Number) moveIterator.next()).longValue());
            if (host != null) {
                hostsToMoveList.add(host);
            }
        }

        hostsToMove = hostsToMoveList;
        // The continuation keeps the raw id list, not the resolved hosts, and reloads each host
        // from the database when it runs.
        continuationCallback = new HostSharingContinuation(hostsToMoveIdList, this);
        SharingView view = mainView;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        // The dialog's confirm action reaches the continuation through onMoveAndShareClick.
        view.showMoveAndShareDialog();
    }

    private void prepareOnlyMove(final List<Long> hostsToMoveIdList) {
        // The continuation works on the full id list, while the dialog below lists only the ids
        // that resolve to a host.
        continuationCallback = new MoveOnlyContinuation(hostsToMoveIdList, this);
        ci.HostLookup hostLookup = AppComponents
                .getInstance().getHostConnectionRepository();
        ArrayList hosts = new ArrayList();
        Iterator iterator = hostsToMoveIdList.iterator();

        while (iterator.hasNext()) {
            Number hostId = (Number) iterator.next();
            Host host = hostLookup.getHostByLocalId(hostId.longValue());
            if (host != null) {
                hosts.add(host);
            }
        }

        hostsToMove = hosts;
        SharingView view = mainView;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        view.showOnlyMoveDialog();
    }

    private void prepareSharingModel() {
        cf.SharingHelper helper;
        // Each call builds a new helper and replaces the stored one.
        sharingHelper = helper = new cf.SharingHelper();
        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }

        // The pre-sharing listener decides whether a share or move dialog appears before sharing
        // goes on, and the process listener reports success or failure.
        helper.start(group, true, preparePreSharingListener(), prepareSharingProcessListener());
    }

    private void prepareSharingModelWithSilentShare() {
        cf.SharingHelper helper;
        sharingHelper = helper = new cf.SharingHelper();
        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }
        // Same as prepareSharingModel, except the share step needs no confirmation: the
        // semi-silent listener runs it at once, and only a required move shows a dialog.
        helper.start(group, true, prepareSemiSilentPreSharingListener(), prepareSharingProcessListener());
    }

    public void create(SharingView view, long groupId) {
        // The view must be set before sharing starts, because the listeners may call back into it.
        mainView = view;

        GroupDBModel group = AppComponents.getInstance().getGroupRepository().getItemByLocalId(groupId);
        sharingGroup = group;
        // The nested host total is computed recursively and stored on the group model that the
        // views later receive.
        group.setCountAllNestedHosts(calculateNestedHosts(groupId));

        GroupDBModel currentGroup = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }
        // Sharing from this entry point starts with the group's credentials mode set to no
        // credentials sharing.
        currentGroup.setCredentialsMode("no_credentials_sharing");
        prepareSharingModel();

    }

    /**
     * Unlike the other two entry points, this one does not recompute the nested host count.
     */
    public void createMoveChainHostsAndUpdate(SharingView view, long groupId, List<Long> hostsWithChainIdList, List<Long> hostsToMoveIdList, Host hostsWithChain) {
        mainView = view;

        GroupDBModel group = AppComponents.getInstance().
                getGroupRepository().getItemByLocalId(groupId);
        sharingGroup = group;
        prepareMoveChainHostsAndUpdateSharedFromGroup(hostsWithChainIdList, hostsToMoveIdList, hostsWithChain);
    }

    public void createOnlyMoveHosts(SharingView view, long groupId, List<Long> hostsToMoveIdList) {
        mainView = view;
        GroupDBModel group = AppComponents.getInstance().getGroupRepository().getItemByLocalId(groupId);
        sharingGroup = group;

        group.setCountAllNestedHosts(calculateNestedHosts(groupId));
        // Only stages the move; nothing is written until the user confirms and a click handler
        // runs the continuation.
        prepareOnlyMove(hostsToMoveIdList);
    }

    public void onLearnMoreClicked() {
        SharingView view = mainView;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        // The link comes from string resources and is opened by the view.
        view.openLearnMore(TermiusApplication.getAppContext().getString(R.string.chain_sharing_learn_more_link));
    }

    public void updateFragmentView(GroupInfoView view) {

        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }

        view.showGroup(group);
    }

    public void updateFragmentView(HostsToMoveView view) {

        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }

        // Falls back to an empty list when no move was staged, so the view never receives null
        // hosts.
        List hosts = hostsToMove;
        if (hostsToMove == null) {
            hosts = CollectionsKt.emptyList();
        }

        view.showHosts(group, hosts);
    }

    public void updateFragmentView(GroupSummaryView view) {
        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }

        view.showGroup(group);
    }

    public void updateFragmentView(ChainSharingView view) {
        List chainHosts = hostsWithChains;
        List movedHosts = hostsToMove;
        // Shows nothing unless both lists are set, which only the move-chain entry point does.
        if (hostsWithChains != null && hostsToMove != null) {
            GroupDBModel group = sharingGroup;
            if (sharingGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
            }

            view.showChainSharing(group, chainHosts, movedHosts);
        }
    }

    public void updateFragmentView(ChainHostsView view) {

        // Prefers the chain hosts, then the hosts to move, then an empty list.
        List hosts = hostsWithChains;
        if (hostsWithChains == null) {
            hosts = hostsToMove;
            if (hostsToMove == null) {
                hosts = CollectionsKt.emptyList();
            }
        }

        GroupDBModel group = sharingGroup;
        if (sharingGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
        }

        view.showHosts(group, hosts);
    }

    private cf.SharingHelper.PreSharingListener preparePreSharingListener() {
        return new cf.SharingHelper.PreSharingListener() {

            @Override
            public void onShareRequired(Function0<Unit> continuation) {


                // Kept until the user confirms in the share dialog, which runs it through
                // onShareClick.
                continuationCallback = continuation;
                SharingView view = mainView;
                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                }

                view.showShareDialog();
            }

            @Override
            public void onMoveAndShareRequired(Long[] hostList,
                                               Function0<Unit> continuation) {
                // Here the move continuation comes from the helper, and the resolved hosts only
                // fill the dialog's list.
                continuationCallback = continuation;

                ci.HostLookup hostLookup = AppComponents.getInstance().getHostConnectionRepository();
                ArrayList hosts;
                hosts = new ArrayList();
                int i = 0;
                int hostCount = hostList.length;

                while (i < hostCount) {
                    Long hostId = hostList[i];
                    Host host = hostLookup.getHostByLocalId(hostId.longValue());
                    if (host != null) {
                        hosts.add(host);
                    }
                    i++;
                }


                hostsToMove = hosts;
                SharingView view = mainView;
                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                }

                view.showOnlyMoveDialog();
            }
        };
    }

    private cf.SharingHelper.PreSharingListener prepareSemiSilentPreSharingListener() {
        return new cf.SharingHelper.PreSharingListener() {

            @Override
            public void onShareRequired(Function0<Unit> continuation) {
                // Runs the share step at once, so no share dialog appears on this path.
                continuation.invoke();
            }

            @Override
            public void onMoveAndShareRequired(Long[] hostList,
                                               Function0<Unit> continuation) {

                // Moves still need confirmation, handled the same way as in the regular listener.
                continuationCallback = continuation;

                ci.HostLookup hostLookup = AppComponents.getInstance().getHostConnectionRepository();
                ArrayList hosts;


                hosts = new ArrayList();
                int i = 0;
                int hostCount = hostList.length;

                while (i < hostCount) {
                    Long hostId = hostList[i];
                    Host host = hostLookup.getHostByLocalId(hostId.longValue());
                    if (host != null) {
                        hosts.add(host);
                    }
                    i++;
                }


                hostsToMove = hosts;
                SharingView view = mainView;
                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                }

                view.showOnlyMoveDialog();
            }
        };
    }

    private cf.SharingHelper.ProcessListener prepareSharingProcessListener() {
        return new cf.SharingHelper.ProcessListener() {
            @Override
            public void onShared(cf.SharingModel shareModel) {

                GroupDBModel group = sharingGroup;

                if (sharingGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
                }

                // Recounts the nested hosts from the database after sharing, then starts a full
                // sync before success is shown.
                group.setCountAllNestedHosts(calculateNestedHosts(sharingGroup.getIdInDatabase()));
                AppComponents.getInstance().getSyncManager().startFullSync();
                SharingView view = mainView;
                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            "mainView");
                }

                view.showSharingSuccess();
            }

            @Override
            public void onError(String message) {

                SharingView view = mainView;

                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                }

                // The helper's error message is passed to the view unchanged.
                view.showError(message);
            }
        };
    }

    public void onCancelClick() {
        SharingView view = mainView;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        view.closeScreen();
    }

    public void onDoneClick() {
        SharingView view = mainView;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        view.finishView();
    }

    public void onMoveAndShareClick() {
        // Runs whatever action is pending and does nothing when none is staged; the stored
        // callback is kept after it runs.
        if (continuationCallback != null) {
            continuationCallback.invoke();
        }

    }

    public void onShareClick() {
        // Identical to onMoveAndShareClick; which action runs depends only on which dialog staged
        // it.
        if (continuationCallback != null) {
            continuationCallback.invoke();
        }

    }
}
