// { "framework": "Vue" }
!function () {
  var page = {
    render: function (h) {
      return h('div', { staticClass: 'page' }, [
        h('image', { staticClass: 'logo', attrs: { src: '/src/assets/images/logo.png' } }),
        h('text', { staticClass: 'title' }, ['首页'])
      ]);
    }
  };
  new Vue({ el: '#root', render: function (h) { return h(page); } });
}();
